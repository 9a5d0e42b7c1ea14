package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.DismissListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
 * Stand-in for the image picker library (Dhaval2404 ImagePicker): it opens the system picker
 * for an image with an intent; the picked image comes back to onActivityResult with the
 * request code. getError(Intent) gives the error text of a failed pick.
 */
public class ImagePicker {
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";
    public final Activity activity;
    public boolean crop;
    public int maxWidth, maxHeight;
    public Function1<ImageProvider, Unit> interceptor;
    public DismissListener dismissListener;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error == null ? "Unknown Error!" : error;
    }

    /** Crop the picked image. */
    public ImagePicker crop() {
        crop = true;
        return this;
    }

    /** Told which source (gallery) the picker uses. */
    public ImagePicker setImageProviderInterceptor(Function1<ImageProvider, Unit> interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public ImagePicker setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Largest size of the result. */
    public ImagePicker maxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /** Opens the picker; the result arrives with this request code. */
    public void start(int requestCode) {
        // Unlike the library, this stub always uses the gallery and never crops, resizes or calls
        // the dismiss listener.
        if (interceptor != null) interceptor.invoke(ImageProvider.GALLERY);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
