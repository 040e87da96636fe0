/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here: hears
 * every change of the current access token from the moment it is made.
 */
package com.facebook;

public abstract class AccessTokenTracker {

    public AccessTokenTracker() {
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
