package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

/**
 * What the JS side sends to previewImageOrVideo: the attachment tapped (file, video or code), or
 * the images with the index tapped, and the object they hang on.
 */
@Parcel
public class RNImageClick {
    public String attachment_type;
    public Media attachment;
    public List<Attachment> attachments;
    public Integer click_position;
    public String ref_type;
    public Integer ref_id;

    /**
     * An attachment as JS holds it: a local path while not yet uploaded, and the player's buffer
     * size for a video.
     */
    @Parcel
    public static class Media extends Attachment {
        public String path;
        public Float cacheSize;
    }
}
