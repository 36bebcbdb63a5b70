/*
 * Implements AdManager2.AdCallback so that only a load failure does anything: it searches the
 * given view for the MREC card. Every other callback does nothing.
 */
package app.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.beltalor.R;

import ads.AdManager2;

/**
 * Hides the MREC banner card when the ad fails to load.
 */
public final class BannerHideCallback implements AdManager2.AdCallback {
    public final View view;

    public BannerHideCallback(View view) {
        this.view = view;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onLoadFailed() {
        // Layouts without the card are left alone, because the lookup then returns null.
        CardView adBannerLayout = view.findViewById(R.id.cv_BANNER_MREC);
        if (adBannerLayout != null)
            adBannerLayout.setVisibility(View.GONE);
    }
}
