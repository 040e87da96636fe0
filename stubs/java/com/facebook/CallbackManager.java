/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here. The
 * stand-in sign-in answers at once, so no activity result ever carries a sign-in for it.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
