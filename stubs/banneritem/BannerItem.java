package banneritem;

/*
 * Stand-in for the banner slider library's banner (ss.com.bannerslider, not served): one slide.
 */
public abstract class BannerItem {
    /** Shows this slide's picture in the view. */
    public abstract void show(android.widget.ImageView view);
}
