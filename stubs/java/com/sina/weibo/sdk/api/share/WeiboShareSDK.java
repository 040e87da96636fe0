/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here. Its share
 * client counts as installed: a request is handed on as a plain-text send intent with the web
 * page's title and link, and a reply intent carrying "_weibo_resp_errcode" reaches the handler.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareSDK {
    public static final String RESPONSE_CODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(RESPONSE_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(RESPONSE_CODE, 0);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                WebpageObject page = request.message.mediaObject;
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, page.title);
                send.putExtra(Intent.EXTRA_TEXT, page.actionUrl);
                activity.startActivity(send);
                return true;
            }
        };
    }
}
