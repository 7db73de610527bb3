// Stand-in for GSYVideoPlayer 8.x (com.shuyu:gsyvideoplayer-java), which no registry here serves: only the
// members this app calls.
package com.shuyu.gsyvideoplayer.utils;

/** The device angles (degrees) read as portrait, landscape and reverse landscape. */
public class OrientationOption {
    private int normalLandAngleStart = 230;
    private int normalLandAngleEnd = 310;
    private int reverseLandAngleStart = 30;
    private int reverseLandAngleEnd = 95;
    private int normalPortraitAngleStart = 30;
    private int normalPortraitAngleEnd = 330;

    public int getNormalLandAngleStart() { return normalLandAngleStart; }

    public void setNormalLandAngleStart(int v) { normalLandAngleStart = v; }

    public int getNormalLandAngleEnd() { return normalLandAngleEnd; }

    public void setNormalLandAngleEnd(int v) { normalLandAngleEnd = v; }

    public int getReverseLandAngleStart() { return reverseLandAngleStart; }

    public void setReverseLandAngleStart(int v) { reverseLandAngleStart = v; }

    public int getReverseLandAngleEnd() { return reverseLandAngleEnd; }

    public void setReverseLandAngleEnd(int v) { reverseLandAngleEnd = v; }

    public int getNormalPortraitAngleStart() { return normalPortraitAngleStart; }

    public void setNormalPortraitAngleStart(int v) { normalPortraitAngleStart = v; }

    public int getNormalPortraitAngleEnd() { return normalPortraitAngleEnd; }

    public void setNormalPortraitAngleEnd(int v) { normalPortraitAngleEnd = v; }
}
