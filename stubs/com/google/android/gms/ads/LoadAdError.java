// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a load error.
package com.google.android.gms.ads;

public class LoadAdError {
}
