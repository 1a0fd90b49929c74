/* Stand-in for the ad-consent SDK's consent status; see ConsentInformation. */
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
