/*
 * The fragment for adding games. It puts host.filteredItems into its AppAdapter when its view is
 * created. It overrides back, so leaving runs host.loadGames first, and loadGames itself then
 * completes the back navigation. The fragment holds no data of its own and depends fully on
 * ActivityGameBooster's lists.
 */
package gamelist;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.game_booster.ActivityGameBooster;

import adapters.AppAdapter;
import app.ui.ContainerFragment;

/**
 * The apps tab ("add a game"): lists host.filteredItems, the user apps not yet in the game list.
 * The scan that filled it reused host.gameItems, so going back reloads the games first
 * (loadGames then goes back itself and this tab closes).
 */
public class GameListAdapter extends ContainerFragment {
    public AppAdapter listAdapter = new AppAdapter();
    public ActivityGameBooster host;

    public GameListAdapter() {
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
        // The host's list itself is used, not a copy, so changes the host makes show after the
        // next notify.
        listAdapter.items = host.filteredItems;
        ((RecyclerView) view.findViewById(R.id.rv)).setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // Tied to the view lifecycle, so the callback goes away when this fragment's view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // It is disabled first, so when loadGames goes back, the dispatcher skips this
                // callback and the back press closes the tab instead of calling loadGames again.
                setEnabled(false);
                host.loadGames();
            }
        });
    }
}
