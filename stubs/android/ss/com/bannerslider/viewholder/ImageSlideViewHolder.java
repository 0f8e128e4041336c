// Stand-in for the banner slider library (ss.com.bannerslider): one slide's image, loaded with Glide.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class ImageSlideViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String imageUrl) {
        Glide.with(imageView).load(imageUrl).into(imageView);
    }
}
