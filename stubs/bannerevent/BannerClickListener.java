package bannerevent;

/* Stand-in for the banner slider library's click listener. */
public interface BannerClickListener {
    void onBannerClick(int position);
}
