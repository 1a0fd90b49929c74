/* Stand-in for Google Mobile Ads' start-up; there is no ad network to set up. See AdView. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
