// Stand-in for Skeleton 1.1 (com.ethanhua:skeleton), which no registry here serves: only the members this app
// calls.
// Shown, the skeleton layout takes the view's place in its parent (same index and layout params); hidden, the
// view comes back.
package com.ethanhua.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int skeletonResId;
    private final int duration;
    private final int shimmerColor;
    private View skeletonView;
    private ObjectAnimator pulse;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        skeletonResId = builder.skeletonLayoutResID;
        duration = builder.duration;
        shimmerColor = builder.shimmerColor;
    }

    @Override
    public void show() {
        ViewGroup parent = actualView == null ? null : (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) return;
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(skeletonResId, parent, false);
        if (shimmerColor != 0) {
            skeletonView.setForeground(new android.graphics.drawable.ColorDrawable(
                    (ContextCompat.getColor(actualView.getContext(), shimmerColor) & 0x00FFFFFF) | 0x33000000));
        }
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
        // The library runs a shimmer sweep across the placeholder, while this stub only pulses its
        // alpha between 1 and 0.6, with the colour added as a faint foreground tint.
        pulse = ObjectAnimator.ofFloat(skeletonView, View.ALPHA, 1f, 0.6f);
        pulse.setDuration(duration);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    @Override
    public void hide() {
        if (skeletonView == null) return;
        if (pulse != null) pulse.cancel();
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, actualView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int skeletonLayoutResID;
        private int duration = 1000;
        private int shimmerColor;

        public Builder(View view) {
            this.view = view;
        }

        /** The placeholder layout. */
        public Builder load(int skeletonLayoutResID) {
            this.skeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        /** One shimmer cycle, in milliseconds. */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** The shimmer colour resource. */
        public Builder color(int shimmerColor) {
            this.shimmerColor = shimmerColor;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
