package share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a picture through the system share sheet: the bitmap is written as a PNG into the
 * app's cache and handed out through the app's FileProvider.
 */
public class ShareHelper {
    public static void shareImage(Activity activity, Bitmap bitmap, String fileName, String title, String text, boolean withText) throws Exception {
        File dir = new File(activity.getCacheDir(), "shared");
        dir.mkdirs();
        // A repeated fileName overwrites the earlier picture in the same cache directory.
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers this file.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (withText) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
