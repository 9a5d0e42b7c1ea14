/*
 * Holds one static int constant, dialogStyle, for payment code to share.
 */
package payment;

import com.evleza.R;

public final class UpiStyles {
    public static final int dialogStyle = R.style.Base_Theme_AppUpiSdk;
}
