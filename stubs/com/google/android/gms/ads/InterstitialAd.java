// Stand-in for the mobile ads SDK's full-screen ad (an ad service, not rebuilt here). No ad can be
// served: a request fills nothing and calls no listener back, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
