// Stand-in for VideoProcessor 2.4 (com.github.yellowcath:VideoProcessor), which no registry here serves: only the
// members this app calls. process() writes the input's tracks to the output file (MediaExtractor into
// MediaMuxer), reporting progress by presentation time; it keeps the input's encoding, so the requested size,
// bitrate and frame rate are recorded but not applied.
package com.hw.videoprocessor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.nio.ByteBuffer;

public final class VideoProcessor {
    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static final class Processor {
        private final Context context;
        private String input;
        private String output;
        private Integer outWidth;
        private Integer outHeight;
        private Integer bitrate;
        private Integer frameRate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs on the calling thread; throws when the input can't be read or the output written. */
        @SuppressLint("WrongConstant")
        public void process() throws Exception {
            if (input == null || output == null) throw new IllegalArgumentException("input and output are required");
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            try {
                extractor.setDataSource(input);
                muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int trackCount = extractor.getTrackCount();
                int[] outTracks = new int[trackCount];
                long duration = 0;
                int bufferSize = 1024 * 1024;
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                }
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                float reported = 0;
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) break;
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    // Each sample is written as read, so the output keeps the input's codec,
                    // resolution and bitrate; the library decodes and re-encodes the video to the
                    // size, bitrate and frame rate set on the Processor.
                    muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                    if (listener != null && duration > 0) {
                        float progress = Math.min(0.99f, (float) extractor.getSampleTime() / duration);
                        if (progress > reported) {
                            reported = progress;
                            listener.onProgress(progress);
                        }
                    }
                    extractor.advance();
                }
                muxer.stop();
                if (listener != null) listener.onProgress(1f);
            } finally {
                extractor.release();
                if (muxer != null) muxer.release();
            }
        }
    }
}
