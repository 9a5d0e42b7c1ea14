package core;

/** Holds the listener that the UPI payment screen reports its result to. */
public class UpiSdk {
    private static final UpiSdk instance = new UpiSdk();
    /**
     * One listener at a time: setting another replaces it; null until set.
     */
    private PaymentCallback resultListener;

    public static UpiSdk getInstance() {
        return instance;
    }

    public void setResultListener(PaymentCallback resultListener) {
        this.resultListener = resultListener;
    }

    public PaymentCallback getResultListener() {
        return resultListener;
    }
}
