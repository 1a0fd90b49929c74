/* Stand-in for Firebase Remote Config's settings; see FirebaseRemoteConfig. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /** No server answers here, so there is no fetch throttling for developer mode to lift. */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
