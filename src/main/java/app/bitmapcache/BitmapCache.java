/*
 * Declares a cache contract mapping URL strings to Bitmap objects, with per-key and whole-cache
 * removal.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    public Bitmap get(String url);

    public boolean put(String url, Bitmap bitmap);

    public Collection<String> keys();

    public void clear();

    Bitmap remove(String imgurl);
}
