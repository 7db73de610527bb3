// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the
// members this app calls.
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A pooled job that moves a chart's view port. Taking the pooled job with nulls (as the app does when its
 * screen pauses) drops the pool's references to the last chart.
 */
public class MoveViewJob implements Runnable {
    private static final MoveViewJob POOLED = new MoveViewJob();

    protected ViewPortHandler mViewPortHandler;
    protected float xValue;
    protected float yValue;
    protected Transformer mTrans;
    protected View view;

    public static MoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue,
                                          Transformer trans, View v) {
        synchronized (POOLED) {
            POOLED.mViewPortHandler = viewPortHandler;
            POOLED.xValue = xValue;
            POOLED.yValue = yValue;
            POOLED.mTrans = trans;
            POOLED.view = v;
            return POOLED;
        }
    }

    @Override
    public void run() {
        if (view != null) view.invalidate();
    }
}
