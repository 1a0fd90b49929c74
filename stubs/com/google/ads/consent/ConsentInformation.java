/*
 * Stand-in for the ad-consent SDK, an ad service. The consent status is kept in the app's
 * SharedPreferences; no consent server tells where the user is.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String STATUS = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(STATUS, consentStatus.name()).apply();
    }

    /** Answers the stored status, UNKNOWN until one is stored. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(
                ConsentStatus.valueOf(preferences.getString(STATUS, ConsentStatus.UNKNOWN.name())));
    }

    /** No server tells the location, so it is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
