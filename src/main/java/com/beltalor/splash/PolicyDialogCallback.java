/*
 * A referrer callback that only holds the startup callback it was built with; it defines no
 * methods of its own.
 */
package com.beltalor.splash;

import app.ads.ReferrerHelper;

public final class PolicyDialogCallback implements ReferrerHelper.ReferrerCallback {
    public final SplashStartupCallback startupCallback;
    public PolicyDialogCallback(SplashStartupCallback startupCallback) { this.startupCallback = startupCallback; }
}
