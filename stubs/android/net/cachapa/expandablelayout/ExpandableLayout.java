// Stand-in for the ExpandableLayout library (net.cachapa): a FrameLayout whose height animates between collapsed and expanded.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;
    private float expansion;
    private ValueAnimator animator;

    /**
     * Always starts collapsed. The library reads el_expanded and el_duration from XML, but this
     * stub ignores both and animates over a fixed 300 ms.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(expansion, expanded ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            expansion = (float) a.getAnimatedValue();
            setVisibility(expansion == 0f ? GONE : VISIBLE);
            requestLayout();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
