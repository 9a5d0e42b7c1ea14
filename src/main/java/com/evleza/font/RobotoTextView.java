/*
 * A text view that picks one of two Roboto weights from the assets by an integer code, read from
 * the typeface XML attribute or passed in code. Both typefaces are loaded the first time they are
 * asked for and kept in static fields of the nested cache, so all instances share them.
 */
package com.evleza.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evleza.R;

public class RobotoTextView extends AppCompatTextView {


    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Previews in the layout editor return before any attribute or asset is read.
        if (isInEditMode())
            return;

        applyAttributes(attrs);
    }

    public final Typeface getTypefaceFor(int robotoTypeface) {
        return getTypeface(getContext(), robotoTypeface);
    }

    /**
     * Code 0 gives the black weight, and 13 or any other value gives the regular weight; for
     * example, a code of 5 returns Roboto-Regular. Each font is created on its first request and
     * then served from the cache.
     */
    public static Typeface getTypeface(Context context, int robotoTypeface) {
        switch (robotoTypeface) {
            case 0:
                if (TypefaceCache.getBlackTypeface() == null) {
                    Typeface blackTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");
                    TypefaceCache.setBlackTypeface(blackTypeface);
                }
                return TypefaceCache.getBlackTypeface();

            case 13:
            default:
                if (TypefaceCache.getRegularTypeface() == null) {
                    Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                    TypefaceCache.setRegularTypeface(regularTypeface);
                }
                return TypefaceCache.getRegularTypeface();
        }
    }

    public final void applyAttributes(AttributeSet attrs) {
        // 13 is the fallback when attrs is null or the attribute is unset, so by default the view
        // uses the regular weight.
        int robotoTypeface = 13;

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            robotoTypeface = typedArray.getInt(R.styleable.RobotoTextView_typeface, 13);
            // The TypedArray goes back to the framework here and must not be read after this call.
            typedArray.recycle();
        }

        setTypeface(getTypefaceFor(robotoTypeface));
    }

    public void setRobotoTypeface(int robotoTypeface) {
        setTypeface(getTypefaceFor(robotoTypeface));
    }

    public void setText(RobotoTextView rt) {
    }

    /**
     * Holds the shared typefaces, where null means not yet loaded; any caller can replace them
     * through the public setters.
     */
    public static class TypefaceCache {

        public static Typeface blackTypeface;
        public static Typeface regularTypeface;

        public static Typeface getBlackTypeface() {
            return blackTypeface;
        }

        public static Typeface getRegularTypeface() {
            return regularTypeface;
        }

        public static void setBlackTypeface(Typeface blackTypeface) {
            TypefaceCache.blackTypeface = blackTypeface;
        }

        public static void setRegularTypeface(Typeface regularTypeface) {
            TypefaceCache.regularTypeface = regularTypeface;
        }
    }
}
