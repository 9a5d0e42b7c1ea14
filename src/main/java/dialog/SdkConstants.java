/*
 * Holds one shared constant, the tag string "UpiSdk".
 */
package dialog;

public class SdkConstants {
    public static final String TAG = "UpiSdk";
}
