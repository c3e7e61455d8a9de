/*
 * Full-size FrameLayout that hosts ad content added by native code. Each requestLayout also queues
 * its own measure and layout pass at the current size. Without that pass, children added later
 * might never be positioned when the parent handles layout itself, as React Native does.
 */
package com.rn.fusion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FusionAdView extends FrameLayout {
    public FusionAdView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FusionAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FusionAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Every constructor sets match-parent params, so the view fills its parent until the
        // parent replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Schedule a manual measure and layout pass with the current bounds
        this.post(measureAndLayout);
    }

    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs at the current width and height keep this view's size fixed and only
            // make its children measure and lay out again.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));

            layout(
                    getLeft(),
                    getTop(),
                    getRight(),
                    getBottom());
        }
    };
}
