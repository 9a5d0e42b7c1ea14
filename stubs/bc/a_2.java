package bc;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
 * Stand-in for the image picker library (Dhaval2404 ImagePicker, under the names this code
 * uses): it opens the system picker for an image with an intent; the picked image comes back
 * to onActivityResult with the request code. a(Intent) gives the error text of a failed pick.
 */
public class a_2 {
    public static final String EXTRA_ERROR = "extra.error";
    public final Activity activity;
    public boolean crop;
    public int maxWidth, maxHeight;
    public Function1<cc.a_2, Unit> interceptor;
    public dc.a_2 dismissListener;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 b(Activity activity) {
        return new a_2(activity);
    }

    public static String a(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error == null ? "Unknown Error!" : error;
    }

    /** Crop the picked image. */
    public a_2 i() {
        crop = true;
        return this;
    }

    /** Told which source (gallery) the picker uses. */
    public a_2 p(Function1<cc.a_2, Unit> interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public a_2 o(dc.a_2 listener) {
        dismissListener = listener;
        return this;
    }

    /** Largest size of the result. */
    public a_2 m(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /** Opens the picker; the result arrives with this request code. */
    public void r(int requestCode) {
        if (interceptor != null) interceptor.invoke(cc.a_2.GALLERY);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
