/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here: sharing
 * hands the link (and the description, when there is one) on as a plain-text send intent.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { WEB }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        if (content.getContentDescription() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.getContentDescription());
        }
        activity.startActivity(send);
    }
}
