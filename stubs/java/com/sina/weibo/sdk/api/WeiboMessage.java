/*
 * Stand-in for the Weibo SDK, a sign-in and share service that is not rebuilt here.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
