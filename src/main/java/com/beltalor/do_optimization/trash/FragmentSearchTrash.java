/*
 * Builds the trash scan screen: one FolderEntry per name in the categories_trash string array,
 * each tagged with its array index, goes with the recycler view into a TrashGroupAdapter together
 * with a Handler.Callback. Every non-null message handed to that callback adds its byte count to a
 * running total shown in the title, and a null message ends the scan. At the end a positive byte
 * count in the shared app state reveals the clear button, which navigates on with every found
 * item, while zero lets the user go back. Timers held by the adapter are cancelled when the
 * fragment is destroyed.
 */
package com.beltalor.do_optimization.trash;

import app.data.FolderEntry;
import app.data.ItemList;
import app.trash.adapter.TrashGroupAdapter;
import app.ui.ContainerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.beltalor.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchTrash extends ContainerFragment
{
	public TextView titleView;
	public TextView subtitleView;
	public TrashGroupAdapter categoryAdapter;
	public Button clearButton;
	public Toolbar toolbar;

	public FragmentSearchTrash(){
		super(R.layout.fragment_search_trash);
	}
	
	@Override public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Back stays blocked during the scan; only a scan that ends with zero bytes turns it back
		// on.
		host.backPressAllowed = false;

		this.toolbar = view.findViewById(R.id.toolbar);
		host.setupToolbar(toolbar);

		titleView = view.findViewById(R.id.tv_TITLE);
		subtitleView = view.findViewById(R.id.tv_SUBTITLE);

		ProgressBar progress = view.findViewById(R.id.progress);

		clearButton = view.findViewById(R.id.bt_CLEAR);
		((View)clearButton.getParent()).setVisibility(View.GONE);
		subtitleView.setText(R.string.found_trash);

		final String[] category_names = host.getResources().getStringArray(R.array.categories_trash);
		final ArrayList<FolderEntry> data = new ArrayList<>();
		for (int i = 0; i < category_names.length; i++)
		{
			String category_name = category_names[i];
			data.add(new FolderEntry(i, category_name));
		}
		categoryAdapter = new TrashGroupAdapter(view.findViewById(R.id.rv), data, new Handler.Callback()
		{
			// Running total owned by this callback instance; it starts at zero and only grows.
			private long totalSize=0L;
			@Override public boolean handleMessage(@NonNull Message msg)
			{
				if (msg != null)
				{
					// msg.obj must be a boxed Long, since any other object fails the cast;
					// messages of 1024 and then 2048 leave 3072 here, shown as a short size in the
					// title.
					totalSize += (long)msg.obj;
					Formatter.formatShortFileSize(host, totalSize);

					titleView.setText(Formatter.formatShortFileSize(host, totalSize));
				}else
				{
					// A null message marks the end of the scan
					titleView.setText(Formatter.formatShortFileSize(host, host.appState.trashStamps.trashBytes));
					// From here the app state's byte count decides, not the running total: the
					// title above already shows it, and only a count above zero offers clearing.
					if(host.appState.trashStamps.trashBytes > 0)
					{
						// Collects every item of every group at the moment the scan ends; the
						// click listener below keeps this list.
						final List selectedList = new ArrayList<>();
						for (FolderEntry group : categoryAdapter.groups)
							selectedList.addAll(group.items);
						((View)clearButton.getParent()).setVisibility(View.VISIBLE);
						clearButton.setText(host.getString(R.string.clear) + " (" + Formatter.formatShortFileSize(host, host.appState.trashStamps.trashBytes) + ")");
						clearButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								args.putSerializable("data", new ItemList(selectedList));
								args.putString("toolbar_title", toolbar.getTitle() + "");
								args.putString("title", titleView.getText() + "");
								args.putString("subtitle", host.getString(R.string.cleared));
								navControllerFor(getParentFragment().getView()).navigate(R.id.action_StartOptimizationProcess, args);
							}
						});
					}
					else
						host.backPressAllowed = true;
				}
				return false;
			}
		});
	}

	@Override public final void onDestroy()
	{
		super.onDestroy();
		// Cancels each timer the adapter has scheduled so none fires after the fragment is gone.
		for (Integer key : categoryAdapter.scheduledTimers.keySet())
			categoryAdapter.scheduledTimers.get(key).cancel();
	}

}
