package banneritem;

/* Stand-in for the banner slider library's drawable banner: a slide from an app drawable. */
public class LocalBannerItem extends BannerItem {
    public final int drawable;

    public LocalBannerItem(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public void show(android.widget.ImageView view) {
        view.setImageResource(drawable);
    }
}
