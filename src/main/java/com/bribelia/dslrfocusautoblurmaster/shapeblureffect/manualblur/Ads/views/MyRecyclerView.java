package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes itself to fit all its rows so it can sit inside a scrolling parent without scrolling on
 * its own.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    private int oldCount;

    @Override
    public void onDraw(Canvas c) {
        // Resizes only when the number of attached children changes, so each onDraw does not
        // trigger another layout pass.
        if (getChildCount() != oldCount) {

            // Every row is taken to be as tall as the first, plus one pixel. For example, 3
            // children of 99 px give a height of 300 px. With no children left it is 0 px.
            int height = getChildCount() == 0 ? 0 : getChildAt(0).getHeight() + 1;
            oldCount = getChildCount();

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height * getChildCount();
            setLayoutParams(layoutParams);
        }
        super.onDraw(c);
    }

}
