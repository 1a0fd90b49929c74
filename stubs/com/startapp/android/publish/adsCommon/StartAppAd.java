/*
 * Stand-in for StartApp's ads, an ad service. It is built while the activity is constructed,
 * before that has a base context, so it only keeps the context.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }
}
