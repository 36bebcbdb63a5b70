/*
 * Flips the select-all checkbox and applies it to every folder, setting selectedCount to match and
 * relabelling the delete button the same way EmptyFoldersMessageHandler does.
 */
package emptyfolders;

import android.view.View;
import android.widget.ImageView;

import com.beltalor.R;
import com.beltalor.functions.empty_folders.ActivityEmptyFolders;

// ClickListener for SELECT_ALL listener
public final class SelectAllClickListener implements View.OnClickListener
{
    public final ActivityEmptyFolders activity;

    public SelectAllClickListener(ActivityEmptyFolders activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The checkbox is looked up inside the clicked view, so this listener must be set on a
        // view that contains iv_CHECKBOX.
        final ImageView checkbox = view.findViewById(R.id.iv_CHECKBOX);
        checkbox.setSelected(!checkbox.isSelected());
        if (checkbox.isSelected())
        {
            activity.adapter.setAllSelected(true);
            // With 5 listed folders the count becomes 5 and the button reads Delete (5) with a
            // non-null tag; an empty list gives 0 and continue-without-deletion.
            activity.selectedCount = activity.adapter.files.size();
        }
        else
        {
            activity.adapter.setAllSelected(false);
            activity.selectedCount = 0;
        }

        activity.deleteButton.setVisibility(View.VISIBLE);
        if (activity.selectedCount <= 0)
        {
            activity.deleteButton.setText(R.string.continue_without_deletion);
            activity.deleteButton.setTag(null);
        }
        else
        {
            activity.deleteButton.setText(activity.activity.getString(R.string.delete)
                    + " (" + activity.selectedCount + ")");
            activity.deleteButton.setTag(Integer.valueOf(1));
        }
    }
}
