// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget). It hands the link and
// quote to the Facebook app as a plain text share (ACTION_SEND), or to any app that takes text
// when the Facebook app cannot take it.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private ShareDialog() {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        share(activity, content);
    }

    public static void show(Fragment fragment, ShareLinkContent content) {
        Context context = fragment.getActivity();
        if (context == null) {
            throw new FacebookException("The fragment is not attached to an activity");
        }
        share(context, content);
    }

    private static void share(Context context, ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        if (content.getQuote() != null && !content.getQuote().isEmpty()) {
            text.append(content.getQuote());
        }
        if (content.getContentUrl() != null) {
            if (text.length() > 0) text.append('\n');
            text.append(content.getContentUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!(context instanceof Activity)) send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(new Intent(send).setPackage(FACEBOOK_PACKAGE));
        } catch (ActivityNotFoundException e) {
            Intent chooser = Intent.createChooser(send, null);
            if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
