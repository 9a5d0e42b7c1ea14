/*
 * A text view that draws its text in a font loaded from the app assets. All instances share one
 * static Typeface, created from the first instance's context when that instance is built, and
 * reused after that.
 */
package com.evleza.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignIconsTextView extends AppCompatTextView {
    public static Typeface typeface;

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Previews in the layout editor skip loading the asset font and keep the default typeface.
        if (isInEditMode())
            return;

        applyTypeface();
    }

    private void applyTypeface() {
        if (typeface == null)
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MD.ttf");

        setTypeface(typeface);
    }
}
