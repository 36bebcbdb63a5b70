/*
 * Two Robolectric tests on the application's AppState. One sets values, saves them and reruns
 * App.onCreate to check what is restored. The other drives the high-priority counter up to its
 * limit.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.beltalor.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared state: stored by save(), restored at app start, and its daily notice limit. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void savedStateIsRestoredWhenTheAppStarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        AppState state = app.appState;
        state.step = 3;
        state.premium = true;
        state.analyticsEnabled = true;
        // Adds one cache entry of 2048 bytes; the restore check expects trashBytes to equal it.
        state.trashStamps.cacheEntries().add(new AppState.ScanEntry("com.example.a", 0, 2048L));
        state.trashStamps.save();
        state.ramState.optimize(app);

        // Clearing the field before onCreate makes the app build its state afresh, which
        // assertNotSame then confirms.
        app.appState = null;
        app.onCreate();

        AppState restored = app.appState;
        assertNotSame(state, restored);
        assertEquals(3, restored.step);
        assertTrue(restored.premium);
        // analyticsEnabled was set true but is expected false after the restart, so it must not
        // survive a restore.
        assertFalse(restored.analyticsEnabled);
        assertEquals(2048L, restored.trashStamps.trashBytes);
        assertEquals("com.example.a", restored.trashStamps.cacheEntries().get(0).packageName);
        assertEquals(state.ramState.lastOptimized, restored.ramState.lastOptimized);
    }

    @Test
    public void highPriorityNoticesStopAtTheDailyLimit() {
        App app = (App) RuntimeEnvironment.getApplication();
        AppState state = app.appState;
        // The test treats timeoutMillis as the daily limit: with 2, two rounds pass and the third
        // check fails.
        state.settings.timeoutMillis = 2;
        for (int i = 1; i <= 2; i++) {
            assertTrue(state.isPriorityLimitNotReached());
            state.lastHighPriorityTime = System.currentTimeMillis() + i;
            state.refresh(app);
        }
        assertFalse(state.isPriorityLimitNotReached());
        state.refresh(app);
        // The extra refresh after the limit must leave the count at 2, not 3.
        assertEquals(2, state.highPriorityCount);
    }
}
