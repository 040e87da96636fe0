/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {
    public String transaction;
    public WeiboMessage message;
}
