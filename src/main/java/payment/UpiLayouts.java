/*
 * Holds three static int constants, dialogLayout, sheetLayout and itemLayout, for payment code to
 * share.
 */
package payment;

import com.evleza.R;

public final class UpiLayouts {
    public static final int dialogLayout = R.layout.alloc_page;
    public static final int sheetLayout = R.layout.abc;
    public static final int itemLayout = R.layout.alpc;
}
