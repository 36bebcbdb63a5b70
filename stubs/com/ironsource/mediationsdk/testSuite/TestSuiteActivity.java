// Stand-in for the IronSource SDK's test-suite screen, which can't be had here: there is no test
// suite, so its steps do nothing.
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;

public class TestSuiteActivity extends Activity {
    public static void c(TestSuiteActivity activity) {
    }

    public static void d(TestSuiteActivity activity) {
    }
}
