/*
 * Completion that opens ActivityFunctionsCompleted with the stored activity's extras, then
 * finishes that activity.
 */
package app.lannonex;

import com.beltalor.functions.ActivityFunctionsCompleted;
import com.beltalor.functions.unused_apps.ActivityLannoNex;

import app.ui.MainActivity2;

public final class LannoNexCallback implements MainActivity2.Completion {
    private final ActivityLannoNex activity;

    public LannoNexCallback(ActivityLannoNex activityLannoNex) {
        activity = activityLannoNex;
    }

    @Override
    public void proceed() {
        MainActivity2.launch(activity.activity, ActivityFunctionsCompleted.class, null, activity.extras);
        // Finishing after the launch means Back does not return to this screen.
        activity.activity.finish();
    }
}
