// Stand-in for the banner slider library (ss.com.bannerslider): the slides a Slider pages through; subclasses give the count and bind each slide's image.
package ss.com.bannerslider.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter extends PagerAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        onBindImageSlide(position, new ImageSlideViewHolder(image));
        container.addView(image);
        return image;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        container.removeView((View) item);
    }

    @Override
    public final boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    @Override
    public final int getItemPosition(Object item) {
        return POSITION_NONE; // rebind every slide on notifyDataSetChanged
    }
}
