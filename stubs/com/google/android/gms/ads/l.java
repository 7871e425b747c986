// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the full-screen
// content callback.
package com.google.android.gms.ads;

public abstract class l {
    /** Shown. */
    public void a() {}

    /** Failed to show. */
    public void a(a_2 adError) {}

    /** Dismissed. */
    public void b() {}
}
