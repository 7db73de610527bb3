package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class ShareContent {
    /** The text the app puts on the clipboard next to a shared poster. */
    public PasteboardContent pasteboard_content;

    @Parcel
    public static class PasteboardContent {
        public String content;
    }
}
