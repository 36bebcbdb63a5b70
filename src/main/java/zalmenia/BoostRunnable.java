/*
 * Re-sorts the booster's game list and filtered app list, then posts a UI-thread step that closes
 * the loading dialog and points each tab's adapter at the newly sorted list. Sorting runs on
 * whichever thread calls run, while all view work is posted to the activity's UI thread.
 */
package zalmenia;

import com.beltalor.functions.game_booster.ActivityGameBooster;

import adapters.AppAdapter;
import adapters.GameAdapter;

import gamelist.GameListAdapter;
import gamelist.GameListFragment;

public final class BoostRunnable implements Runnable {
    public final ActivityGameBooster booster;

    @Override
    public final void run() {
        // Sorting failures are swallowed, so the dialog still closes and the lists still refresh,
        // possibly unsorted.
        try {
            this.booster.sortGameItems();
            this.booster.sortFilteredItems();
        } catch (Exception unused) {
        }
        this.booster.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BoostRunnable.this.booster.loadingDialog.cancel();
                GameListFragment gamesTab = BoostRunnable.this.booster.listFragment;
                // Either tab may be null here, and a null tab is skipped.
                if (gamesTab != null) {
                    GameAdapter gameAdapter = gamesTab.listAdapter;
                    gameAdapter.items = gamesTab.host.gameItems;
                    gameAdapter.notifyDataSetChanged();
                    gamesTab.host.updateEmptyView();
                }
                GameListAdapter appsTab = BoostRunnable.this.booster.adapter;
                if (appsTab != null) {
                    AppAdapter appAdapter = appsTab.listAdapter;
                    appAdapter.items = appsTab.host.filteredItems;
                    appAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public BoostRunnable(ActivityGameBooster activityGameBooster) {
        this.booster = activityGameBooster;
    }
}
