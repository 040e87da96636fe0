/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here. Starting
 * it for an app loads the access token that the stand-in sign-in kept for that app.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        if (applicationContext != context.getApplicationContext()) {
            applicationContext = context.getApplicationContext();
            AccessToken.load(applicationContext);
        }
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
