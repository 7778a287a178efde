// Stand-in for Google's AdListener (Mobile Ads SDK): only the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
