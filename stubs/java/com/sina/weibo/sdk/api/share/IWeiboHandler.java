/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
