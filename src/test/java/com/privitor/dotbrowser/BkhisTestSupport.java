/*
 * Reflection and polling helpers for the Bkhis tests: reset nulls a static field, get reads a
 * private instance field, and waitFor alternates running the paused main looper with short real
 * sleeps until a condition holds.
 */
package com.privitor.dotbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared by the Bkhis*Test classes: fresh singletons, waiting on async work. */
class BkhisTestSupport {
    /** Drops a singleton that holds the previous test's application. */
    static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        // The null receiver is used because the field is static.
        f.set(null, null);
    }

    static Object get(Object o, String field) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 20ms fake looper time plus a 10ms real sleep, about 10
        // seconds of real time, so worker threads can progress between checks.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A final idle and check lets a condition met during the last round still pass.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
