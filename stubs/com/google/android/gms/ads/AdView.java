// Stand-in for the mobile ads SDK's banner (an ad service, not rebuilt here): a plain view that
// holds the banner's place on screen. No ad can be served: a request fills nothing and calls no
// listener back.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }
}
