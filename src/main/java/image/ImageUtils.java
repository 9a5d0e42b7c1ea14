package image;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Puts a drawable resource or a picked picture into an ImageView.
 */
public class ImageUtils {
    public static void loadResource(ImageView view, int resId, boolean fit) {
        // fit only sets CENTER_CROP; false keeps the view's current scale type.
        if (fit) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(resId);
    }

    /**
     * fit only sets CENTER_CROP; false keeps the view's current scale type.
     */
    public static void loadUri(ImageView view, Uri uri, boolean fit) {
        if (fit) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageURI(uri);
    }
}
