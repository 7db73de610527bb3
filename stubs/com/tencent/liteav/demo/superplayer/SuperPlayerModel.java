// Stand-in for the SuperPlayer module of Tencent LiteAV (com.tencent.liteav.demo.superplayer), a demo source module
// no registry serves: only the members this app calls. It plays through the platform MediaPlayer.
package com.tencent.liteav.demo.superplayer;

/** What to play. */
public class SuperPlayerModel {
    /** The VOD application id; 0 when the video is given by url. */
    public int appId;
    public String url = "";
    public String title = "";
    public String coverPictureUrl;
}
