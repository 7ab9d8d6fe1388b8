/*
 * Shows the splash layout, loads an interstitial ad and shows it as soon as it arrives, then moves
 * on to ActivityHome. The ad closing, the ad failing to load and the back button all lead to
 * finishAdAndGoToMainActivity, which is the only way out.
 */
package com.calleza.freeislamicringtones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivitySplash extends Activity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Initialise the interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialAdId));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finishAdAndGoToMainActivity();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                finishAdAndGoToMainActivity();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown from onAdLoaded, so it appears the moment it is ready rather
                // than after a fixed delay.
                interstitialAd.show();
            }
        });

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void finishAdAndGoToMainActivity() {
        // Back, a failed load and a closed ad may all arrive; only the first one moves on.
        if (isFinishing()) {
            return;
        }
        // finish() runs first so isFinishing() is already true for any later callback. It also
        // removes the splash from the back stack, so back from home does not return here.
        finish();
        startActivity(new Intent(ActivitySplash.this, ActivityHome.class));
    }

    @Override
    public void onBackPressed() {
        finishAdAndGoToMainActivity();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit colour window surface once the window exists.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
}
