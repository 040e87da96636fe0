package mmg.jalaviation;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token and its expiry in the app's SharedPreferences.
 */
public class AccessTokenKeeper {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(GlobalVariable.KEY, Context.MODE_PRIVATE).edit()
                .putString("weiboAccessToken", token.getToken())
                .putLong("weiboAccessTokenExpires", token.getExpiresTime())
                .commit();
    }
}
