/*
 * Builds a checkable list with one row per package that has notifications now, keeps the Clear
 * button's count and visibility in step with the checked rows, and on Clear cancels the checked
 * packages' notifications through the listener service. The rows live in items, which the adapter
 * and both methods share, and the adapter's callback calls updateClearButton after each change.
 * Clearing fills args with the result texts. Once the interstitial completes, it opens the
 * completed screen and finishes the host.
 */
package notifications;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctions;
import com.beltalor.functions.ActivityFunctionsCompleted;
import com.beltalor.service.MyNotificationListenerService;

import app.cleaner.AppNotificationAdapter;
import app.data.NamedFlag;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that have notifications in the status bar, as held by the connected
 * MyNotificationListenerService. Clear cancels every notification of the checked apps, then the
 * result screen shows how many were removed.
 */
public class NotificationsFragment extends ContainerFragment {
    public RecyclerView recyclerView;
    public Button clearButton;
    public TextView emptyText;
    /**
     * Shared with AppNotificationAdapter by reference, and cleared and refilled in place, so the
     * adapter, updateClearButton and clearSelected all see the same rows.
     */
    public ArrayList<NamedFlag> items = new ArrayList<>();
    public AppNotificationAdapter adapter;
    public ActivityFunctions activityFunctions;

    public NotificationsFragment() {
        super(R.layout.fragment_notifications);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the host is not an ActivityFunctions this stays null, and clearSelected falls back
        // to the "EVENT_NOTIFICATIONS" event name.
        if (host instanceof ActivityFunctions) {
            activityFunctions = (ActivityFunctions) host;
        }
        ActionBar actionBar = host.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.functions_clear_notifications);
        }

        recyclerView = view.findViewById(R.id.rv);
        clearButton = view.findViewById(R.id.bt_CLEAR);
        emptyText = view.findViewById(R.id.tv_EMPTY);

        // Without a connected listener there is nothing to list.
        items.clear();
        MyNotificationListenerService service = MyNotificationListenerService.instance;
        if (service != null) {
            // The rows come from the keys of the service's map, so each package appears once.
            for (String packageName : service.getNotificationsByPackage().keySet()) {
                items.add(new NamedFlag(packageName));
            }
        }
        // The callback recounts the checked rows on every message from the adapter and returns
        // false, leaving the message unhandled.
        adapter = new AppNotificationAdapter(recyclerView, items, new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                updateClearButton();
                return false;
            }
        });
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelected();
            }
        });
        updateClearButton();
    }

    /**
     * The button shows the number of checked apps and hides while none is checked.
     */
    public final void updateClearButton() {
        int selected = 0;
        for (NamedFlag item : items) {
            if (item.selected) selected++;
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the list does not
        // shift as the button appears.
        clearButton.setVisibility(selected > 0 ? View.VISIBLE : View.INVISIBLE);
        // The count is the single format argument, so with three checked rows the placeholder
        // receives 3.
        clearButton.setText(String.format(host.getString(R.string.functions_clear_selected), selected));
    }

    public final void clearSelected() {
        List<String> packageNames = new ArrayList<>();
        for (NamedFlag item : items) {
            if (item.selected) packageNames.add(item.name);
        }
        int cleared = 0;
        MyNotificationListenerService service = MyNotificationListenerService.instance;
        if (service != null) {
            // If the service disconnected after the list was built, cleared stays 0 and the result
            // screen shows "0".
            cleared = service.cancelNotifications(packageNames);
        }

        args.putString("toolbar_title", host.getString(R.string.functions_clear_notifications));
        // The count becomes the result's title text, so 5 cancelled notifications give "5".
        args.putString("title", "" + cleared);
        args.putString("subtitle", host.getString(R.string.functions_notifications_cleared));
        String event = activityFunctions != null ? activityFunctions.eventName : "EVENT_NOTIFICATIONS";
        // Launching the completed screen and finishing the host wait for the interstitial, so they
        // run only inside proceed.
        host.showInterstitial(event, new MainActivity2.Completion() {
            @Override
            public void proceed() {
                MainActivity2.launch(host, ActivityFunctionsCompleted.class, null, args);
                host.finish();
            }
        });
    }
}
