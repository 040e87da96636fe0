/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here. Signing in
 * succeeds at once for the device's one stand-in account: the new token names that account
 * ("fb.<account>.<random>"), becomes the current token and goes to the registered callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences account = activity.getSharedPreferences("facebook_stand_in_account", Context.MODE_PRIVATE);
        if (!account.contains("id")) {
            account.edit().putString("id", String.valueOf(100000 + new Random().nextInt(900000))).commit();
        }
        AccessToken token = new AccessToken("fb." + account.getString("id", "") + "." + UUID.randomUUID(),
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
