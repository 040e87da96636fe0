/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here. Signing in
 * succeeds at once for the device's one stand-in account: the token names that account
 * ("wb.<account>.<random>") and lasts 30 days.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        SharedPreferences account = activity.getSharedPreferences("weibo_stand_in_account", Context.MODE_PRIVATE);
        if (!account.contains("uid")) {
            account.edit().putString("uid", String.valueOf(1000000 + new Random().nextInt(9000000))).commit();
        }
        String uid = account.getString("uid", "");
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "wb." + uid + "." + UUID.randomUUID());
        values.putString("expires_in", String.valueOf(30L * 24 * 3600));
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
