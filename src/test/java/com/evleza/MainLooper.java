package com.evleza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * The stand-in's replies reach the app on the main looper: idles it until the condition holds,
 * for 200 rounds of 25 ms at most.
 */
public class MainLooper {
    /**
     * Checks the condition before each round, so it returns at once if it already holds. It gives
     * up silently after 200 rounds (about 5 s of sleep), so callers must check the condition
     * again.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
