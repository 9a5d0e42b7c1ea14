/*
 * Holds one static int constant, logoDrawable, for payment code to share.
 */
package payment;

import com.evleza.R;

public final class UpiDrawables {
    public static final int logoDrawable = R.drawable.alp;
}
