/*
 * Keeps one process-wide application context in a volatile static field. init(Context) always
 * overwrites it, while init() fills it from SdkContext only when it is empty.
 */
package app.location.sdk.device;

import android.content.Context;

import d.a.c.o.SdkContext;

/**
 * The host application's context for the device parts of the SDK, kept from SdkInit on.
 */
public class AppContext {
    private static volatile Context context;

    public static void init(Context ctx) {
        // The application context of the argument is stored rather than the argument itself, so an
        // activity passed in is not the object kept. A null argument clears the field.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Takes the SDK's context when none is kept yet. */
    public static void init() {
        // An earlier explicit init(Context) therefore wins over the SDK's own context.
        if (context == null) {
            init(SdkContext.getContext());
        }
    }
}
