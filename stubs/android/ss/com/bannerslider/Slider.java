// Stand-in for the banner slider library (ss.com.bannerslider): pages its adapter's slides, advancing on a timer, and reports slide changes and taps.
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideChangeListener;
import ss.com.bannerslider.event.OnSlideClickListener;

public class Slider extends FrameLayout {
    private final ViewPager pager;
    private final GestureDetector tapDetector;
    private SliderAdapter adapter;
    private OnSlideChangeListener onSlideChangeListener;
    private OnSlideClickListener onSlideClickListener;
    private int interval;
    private boolean loopSlides;
    private final Runnable advance = this::advance;

    /**
     * XML attributes reach only FrameLayout. The library reads slider_interval and
     * slider_loopSlides from XML and shows slide indicators by default, but this stub takes its
     * settings only from the setters and draws no indicators.
     */
    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onSlideChangeListener != null) onSlideChangeListener.onSlideChange(position);
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onSlideClickListener != null && adapter != null && adapter.getItemCount() > 0)
                    onSlideClickListener.onSlideClick(pager.getCurrentItem());
                return true;
            }
        });
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
    }

    public SliderAdapter getAdapter() {
        return adapter;
    }

    /** @param interval milliseconds between automatic advances; 0 turns them off */
    public void setInterval(int interval) {
        this.interval = interval;
        removeCallbacks(advance);
        if (interval > 0) postDelayed(advance, interval);
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    public OnSlideChangeListener getOnSlideChangeListener() {
        return onSlideChangeListener;
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }

    public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) {
        this.onSlideClickListener = onSlideClickListener;
    }

    private void advance() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int next = pager.getCurrentItem() + 1;
        if (next < count || (loopSlides && count > 0)) pager.setCurrentItem(next < count ? next : 0);
        postDelayed(advance, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInterval(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
