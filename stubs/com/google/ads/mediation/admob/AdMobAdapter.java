/* Stand-in for the AdMob mediation adapter, an ad service: the key that network extras are given under. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
