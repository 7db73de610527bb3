/*
 * Holds an attachment's upload fields: one string per media kind, plus a duration and a name.
 * Parceler carries it between components through AttachmentModel$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class AttachmentModel {
    public String image;
    public String audio;
    /**
     * Nullable; when null it is parcelled as a -1 marker with no value.
     */
    public Integer duration;
    public String code;
    public String file;
    public String video;
    public String name;

    public void setImage(String image) {
        this.image = image;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
