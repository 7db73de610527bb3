package com.telrera.manban.api.bean.base;

import java.io.File;
import java.io.Serializable;
import org.parceler.Parcel;

@Parcel
public class Attachment implements Serializable {
    public enum Type {
        image("image"),
        video("video"),
        audio("audio"),
        file("file"),
        code("code");

        public final String val;

        Type(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }

    public String url;
    public String type;
    public Integer duration;
    public String name;
    public String size;
    public String icon_url;
    public String file_id;
    public Boolean haveYouEdited;
    // An attachment sent back in upload form (one of these holds its OSS key), as the smart form posts it
    public String image;
    public String video;
    public String audio;
    public String file;
    public String code;
    /**
     * A local file picked for upload; not sent to the server and not parcelled.
     */
    public transient File mediaFile;

    public Attachment() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setFileId(String file_id) {
        this.file_id = file_id;
    }
}
