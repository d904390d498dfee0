/*
 * A stand-in for the ads SDK's AdView: no ad service is reached here. It holds the banner's place
 * in the layout, and loadAd shows that place as a plain grey box; nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends View, while the SDK's AdView is a ViewGroup that holds the ad as child views.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No listener is told of a load or a failure here, while the SDK reports either one through
     * its AdListener.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }
}
