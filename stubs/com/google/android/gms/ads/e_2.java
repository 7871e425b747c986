// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the ad request.
package com.google.android.gms.ads;

public class e_2 {

    /** Builder of the request. */
    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}
