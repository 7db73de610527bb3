/*
 * Binds a list of attachments as square thumbnail tiles whose size comes from the screen width.
 * Image tiles open a preview gallery built from only the image attachments, starting at the tapped
 * one. Non-image tiles show an overlay icon that starts the video player. The tile edge is
 * computed on first use and cached in mediaIconSlide. The adapter reads the passed list in place
 * on every bind and click.
 */
package com.telrera.manban.ui.me.activity.student_info.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia;
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity;
import com.telrera.manban.ui.common.play_video.SimplePlayer;

import java.util.ArrayList;
import java.util.List;

public class RlvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Activity activity;
    private ArrayList<Attachment> attachments;
    private final LayoutInflater layoutInflater;

    /**
     * Cached tile edge in pixels; -1 means it has not been computed yet, and getSlide fills it on
     * first use.
     */
    private int mediaIconSlide = -1;

    public RlvAdapter(Context context, Activity activity, ArrayList<Attachment> attachments) {
        this.activity = activity;
        this.context = context;
        this.attachments = attachments;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * The edge is (screen width minus 60dp) / 3.5, truncated by the int cast. For example, on a
     * 1080px screen where 60dp is 180px, 900 / 3.5 gives 257. Only a positive result is cached, so
     * a zero or negative result is recomputed on every call.
     */
    public int getSlide() {
        if (mediaIconSlide > 0) {
            return mediaIconSlide;
        } else {
            return mediaIconSlide = (int) ((DeviceUtils.getScreenWidth(context) - DeviceUtils.dpToPx(context, 60)) / 3.5);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        // Every tile is forced to the same square edge before loading, so the thumbnail request
        // below matches the tile size.
        ViewGroup.LayoutParams layoutParams = vh.iv.getLayoutParams();
        layoutParams.width = getSlide();
        layoutParams.height = getSlide();
        vh.iv.setLayoutParams(layoutParams);

        // Any type other than "image" is treated as video: a center-cropped frame is loaded and
        // the overlay is shown, and that overlay is the only tap target that starts playback.
        if (attachments.get(position).getType().equals("image")) {
            ImageLoader2.loadThumbnailSquare(vh.iv, attachments.get(position).getUrl(), getSlide(), 2);
            vh.ivForeground.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadVideoThumbWithTransform(vh.iv, attachments.get(position).getUrl(), new CenterCrop(), 2);
            vh.ivForeground.setVisibility(View.VISIBLE);
        }

        // The gallery list holds only image URLs in adapter order. Its indices differ from adapter
        // positions when videos are mixed in, which is why the start index is found by URL below.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getType().equals("image")) {
                urlList.add(attachments.get(i).getUrl());
            }
        }
        vh.iv.setOnClickListener(v -> {
            if (attachments.get(position).getType().equals("image")) {
                String currentUrl = attachments.get(position).getUrl();
                // The index is found by matching the URL. If the same URL appears more than once,
                // the last match wins, and 0 stays if none match. Tapping a video's thumbnail
                // skips all of this and does nothing.
                int currentIndex = 0;
                for (int i = 0; i < urlList.size(); i++) {
                    if (currentUrl.equals(urlList.get(i))) {
                        currentIndex = i;
                    }
                }

                ArrayList<NewLocalMedia> localMedias = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    NewLocalMedia newLocalMedia = new NewLocalMedia();
                    newLocalMedia.setPath(urlList.get(i));
                    localMedias.add(newLocalMedia);
                }
                PicturePreviewActivity.start(activity, currentIndex, localMedias);
            }
        });
        vh.ivForeground.setOnClickListener(v -> {
            SimplePlayer.start(activity, attachments.get(position).getUrl(), ImageLoader2.videoSnapshotUrl(attachments.get(position).getUrl()), v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_imageandvideo, parent, false);
        return new Vh(view);
    }

    public class Vh extends RecyclerView.ViewHolder {
        private final AppCompatImageView iv;
        private final ImageView ivForeground;

        public Vh(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivForeground = itemView.findViewById(R.id.iv_foreground);
        }
    }
}
