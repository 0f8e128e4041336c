// Stand-in for the banner slider library (ss.com.bannerslider): told the position of each slide that comes into view.
package ss.com.bannerslider.event;

public interface OnSlideChangeListener {
    void onSlideChange(int position);
}
