package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.game_booster.ActivityGameBooster;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppUtils;
import gamedata.GameItem;
import zalmenia.BoosterSheetSetup;

/**
 * Rows of the saved games. A tap opens the game's bottom sheet, wired by BoosterSheetSetup.
 */
public final class GameAdapter extends RecyclerView.Adapter<GameAdapter.ItemHolder> {
    public List items = new ArrayList();

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        GameItem item = (GameItem) items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.label.setText(item.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGameBooster booster = (ActivityGameBooster) v.getContext();
                View sheet = booster.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_game, null);
                BottomSheetDialog dialog = AppUtils.DialogHelper.showBottomSheetDialog(sheet);
                sheet.post(new BoosterSheetSetup(booster, sheet, item, holder.getAdapterPosition(), dialog));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_APP_ICON);
            label = itemView.findViewById(R.id.tv_APP_NAME);
        }
    }
}
