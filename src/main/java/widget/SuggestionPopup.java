/*
 * Builds a ListView of history URLs inside a PopupWindow that drops down below an anchor view,
 * using an inline adapter that reads items live. A row click dismisses the popup and passes the
 * URL to the callback. Callers that change the list call notifyDataSetChanged to redraw the rows.
 */
package widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import webbrowser.BrowserWebHelper;

/**
 * History suggestions shown under the URL field. Picking one sends a message whose obj is the
 * entry's URL to onPick.
 */
public final class SuggestionPopup {
    public PopupWindow popupWindow;
    /**
     * Holds the caller's list itself, so changes made outside show after notifyDataSetChanged.
     */
    public List items;
    public final BaseAdapter adapter;

    public SuggestionPopup(View anchor, List<BrowserWebHelper.HistoryEntry> entries, Handler.Callback onPick) {
        this.items = entries;
        ListView listView = new ListView(anchor.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView row when the ListView offers one, and inflates the
                // platform's one-line row otherwise.
                TextView view = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
                view.setText(((BrowserWebHelper.HistoryEntry) items.get(position)).url);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = Message.obtain();
                msg.obj = ((BrowserWebHelper.HistoryEntry) items.get(position)).url;
                // The popup is dismissed before the callback runs, so the callback finds it
                // already closed.
                popupWindow.dismiss();
                onPick.handleMessage(msg);
            }
        });
        // The width is fixed to the anchor's width at construction, and the height wraps the rows.
        popupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With no entries the popup is built but not shown.
        if (!entries.isEmpty()) popupWindow.showAsDropDown(anchor);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
