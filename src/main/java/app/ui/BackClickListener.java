/*
 * Routes clicks, such as the toolbar's navigation button, to the activity's onBackPressed, so
 * fragment back handlers run first.
 */
package app.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final MainActivity2 activity;

    public BackClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
