package banneritem;

/* Stand-in for the banner slider library's remote banner: a slide loaded from a URL. */
public class RemoteBannerItem extends BannerItem {
    public final String url;

    public RemoteBannerItem(String url) {
        this.url = url;
    }

    @Override
    public void show(android.widget.ImageView view) {
        image.ImageLoader.load(view, url, null);
    }
}
