// Stand-in for the AppLovin mediation extras: builds the extras Bundle handed to the stand-in
// AdRequest, which drops it.
package com.applovin.mediation;

import android.os.Bundle;

public final class AppLovinExtras {

    private AppLovinExtras() {
    }

    public static final class Builder {

        private boolean muteAudio;

        public Builder setMuteAudio(boolean muteAudio) {
            this.muteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            final Bundle extras = new Bundle();
            extras.putBoolean("mute_audio", muteAudio);
            return extras;
        }
    }
}
