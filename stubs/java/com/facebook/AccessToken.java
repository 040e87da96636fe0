/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here: the
 * current sign-in token, kept in the app's SharedPreferences across restarts.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessToken {
    private static final String PREFERENCES = "facebook_stand_in";
    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    static void load(Context context) {
        trackers.clear();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        current = token == null ? null : new AccessToken(token, new Date(preferences.getLong("expires", 0)));
    }

    /** Makes token the current one, keeps it for the next start and tells every tracker of a change. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        if (old == token) {
            return;
        }
        current = token;
        SharedPreferences.Editor editor = FacebookSdk.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (token == null) {
            editor.clear();
        } else {
            editor.putString("token", token.token).putLong("expires", token.expires.getTime());
        }
        editor.commit();
        for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(trackers)) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Date getExpires() {
        return expires;
    }
}
