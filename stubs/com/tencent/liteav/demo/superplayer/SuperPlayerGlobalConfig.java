// Stand-in for the SuperPlayer module of Tencent LiteAV (com.tencent.liteav.demo.superplayer), a demo source module
// no registry serves: only the members this app calls. It plays through the platform MediaPlayer.
package com.tencent.liteav.demo.superplayer;

/** Settings shared by every player. */
public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    /** How much of the video to buffer ahead, in MB. */
    public float maxBufferSize = 50f;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
