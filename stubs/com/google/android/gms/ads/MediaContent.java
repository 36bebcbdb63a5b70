// Stand-in for the Google Mobile Ads SDK's MediaContent, which can't be had here: no ad fills, so
// none is ever made.
package com.google.android.gms.ads;

public interface MediaContent {
}
