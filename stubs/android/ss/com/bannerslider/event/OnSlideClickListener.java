// Stand-in for the banner slider library (ss.com.bannerslider): told the position of a tapped slide.
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
