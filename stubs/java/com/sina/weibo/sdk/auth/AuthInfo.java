/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
