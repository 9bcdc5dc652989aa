// Stand-in for the Google Mobile Ads InterstitialAd, which no registry serves here. An ad service is
// not rebuilt: this holds only what KemoniaApplication calls, and it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }
}
