package com.telrera.manban.ext.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space above every item of a vertical list, the first included, so cards stand apart
 * from each other and from the top.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.top = space;
    }
}
