/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here: the token a
 * sign-in hands back, read from its bundle ("access_token", and "expires_in" in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            accessToken.token = values.getString("access_token", "");
            accessToken.expiresTime = System.currentTimeMillis()
                    + 1000L * Long.parseLong(values.getString("expires_in", "0"));
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return token.length() > 0 && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
