package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.game_booster.ActivityGameBooster;

import java.util.ArrayList;
import java.util.List;

import gamedata.GameItem;

/**
 * Rows of the apps tab: user apps not yet in the game list. A tap adds the app to the saved game
 * list and goes back, which reloads the games.
 */
public final class AppAdapter extends RecyclerView.Adapter<GameAdapter.ItemHolder> {
    public List items = new ArrayList();

    @NonNull
    @Override
    public GameAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameAdapter.ItemHolder holder, int position) {
        GameItem item = (GameItem) items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.label.setText(item.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGameBooster booster = (ActivityGameBooster) v.getContext();
                booster.gameConfig.entries.add(item.entry);
                booster.gameConfig.save(booster);
                booster.onBackPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
