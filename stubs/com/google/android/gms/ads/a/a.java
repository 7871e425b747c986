// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the app open ad.
package com.google.android.gms.ads.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;

public class a {

    /** Load callback: {@code a(a)} when an ad has loaded, {@code a(n)} when loading failed. */
    public abstract static class a_2 {
        public void a(a ad) {}

        public void a(n loadAdError) {}
    }

    /** Loads one ad; the callback gets it later on the main looper. */
    public static void a(Context context, String adUnitId, e_2 request, int orientation, a_2 callback) {
        Log.i("Ads", "Loading app open ad " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new a()));
    }

    /** Shows the ad as a full-screen dialog over the activity; closing the dialog dismisses it. */
    public void a(Activity activity, l callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOnShowListener(d -> callback.a());
        dialog.setOnDismissListener(d -> callback.b());
        dialog.show();
    }
}
