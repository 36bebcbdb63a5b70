/*
 * The games tab. It puts host.gameItems into its GameAdapter when the view is created and asks the
 * host to update the empty view every time the tab resumes.
 */
package gamelist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.game_booster.ActivityGameBooster;

import adapters.GameAdapter;
import app.ui.ContainerFragment;

/**
 * The games tab: lists host.gameItems, the saved games.
 */
public class GameListFragment extends ContainerFragment {
    public GameAdapter listAdapter = new GameAdapter();
    public ActivityGameBooster host;

    public GameListFragment() {
        super(R.layout.fragment_game_list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (ActivityGameBooster) getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host's list itself is used, not a copy, so changes after a reload show once the
        // adapter is notified.
        listAdapter.items = host.gameItems;
        ((RecyclerView) view.findViewById(R.id.rv)).setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, for example when coming back from the apps tab after the games
        // reload, so the empty view matches the current list.
        host.updateEmptyView();
    }
}
