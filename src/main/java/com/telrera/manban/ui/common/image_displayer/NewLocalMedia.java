package com.telrera.manban.ui.common.image_displayer;

import java.io.Serializable;

/**
 * One picture handed to PicturePreviewActivity: its path (a local file or an URL).
 */
public class NewLocalMedia implements Serializable {

    private String path;

    public NewLocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
