/*
 * Checks that the game booster's add-game list shows the installed user apps and that choosing one
 * saves it as a game. Two apps are installed with GameBoosterTest.installGame, and their apk times
 * are set so their order is known. No game is saved beforehand, so the games list starts empty.
 * Tapping the first row of the apps list must bring back the games list holding only that app and
 * store it, under GameConfig's class name, in the app's package-named shared preferences.
 */
package com.beltalor.functions.game_booster;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gamedata.GameConfig;
import gamedata.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30 add a game: btAddGame lists the user apps in the apps tab; a tap adds one to the games. */
@RunWith(RobolectricTestRunner.class)
public class AddGameTest {

    /**
     * Labels are read off the GameItem entries in list order, so the comparisons also check
     * ordering.
     */
    private static List<String> labels(List<?> items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) labels.add(((GameItem) item).label);
        return labels;
    }

    @Test
    public void chosenAppJoinsTheSavedGames() throws Exception {
        GameBoosterTest.installGame("com.example.chat", "Chat");
        GameBoosterTest.installGame(GameBoosterTest.GAME, "Game");
        // Chat's apk is older than Game's, so Game is expected first in the apps list.
        new File(app().getFilesDir(), "com.example.chat.apk").setLastModified(1_600_000_000_000L);
        new File(app().getFilesDir(), GameBoosterTest.GAME + ".apk").setLastModified(1_700_000_000_000L);
        ActivityGameBooster booster = start(ActivityGameBooster.class);
        GameBoosterTest.waitForGames(booster);
        assertTrue(booster.gameItems.isEmpty());

        booster.addGameButton.performClick();
        // Waits until the apps list is built and visible and its loading dialog has closed.
        waitFor(() -> booster.adapter != null && booster.adapter.isVisible() && !booster.loadingDialog.isShowing());
        // Newest apk first, this app itself left out.
        assertEquals(List.of("Game", "Chat"), labels(booster.adapter.listAdapter.items));

        RecyclerView apps = booster.adapter.rootView.findViewById(R.id.rv);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        GameBoosterTest.waitForGames(booster);
        assertEquals(List.of("Game"), labels(booster.listFragment.listAdapter.items));
        String saved = app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE)
                .getString(GameConfig.class.getName(), null);
        // Only the chosen game may appear in the saved config, not the app that was left unpicked.
        assertTrue(saved, saved.contains(GameBoosterTest.GAME) && !saved.contains("com.example.chat"));
    }
}
