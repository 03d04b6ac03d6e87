// Stand-in for the mobile ads SDK's listener (an ad service, not rebuilt here). The stand-in
// never calls it back, since no ad can be served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
