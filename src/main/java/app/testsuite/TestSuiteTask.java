/*
 * Runnable that calls one of two static methods of TestSuiteActivity on the given activity, chosen
 * by the case number fixed at construction.
 */
package app.testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteTask implements Runnable {
    public final TestSuiteActivity activity;
    public final int mCase;

    public TestSuiteTask(TestSuiteActivity activity, int mCase) {
        this.mCase = mCase;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Case 0 calls d; any other value, negatives included, calls c.
        switch (mCase) {
            case 0:
                TestSuiteActivity.d(activity);
                break;
            default:
                TestSuiteActivity.c(activity);
                break;
        }
    }
}
