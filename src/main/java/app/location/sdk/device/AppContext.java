package app.location.sdk.device;

import android.content.Context;

/**
 * The host application's context for the device parts of the SDK, kept from SdkInit on.
 */
public class AppContext {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
