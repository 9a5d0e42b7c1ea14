package app.complain;

/** A home-screen banner: the address of its picture. */
public class Banner extends BaseRecord {
    public String url;

    /**
     * No setter: the url is given at construction.
     */
    public Banner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
