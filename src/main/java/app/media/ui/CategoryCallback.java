package app.media.ui;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ads.FileOps;
import app.cleaner.CategoryAdapter.SizeEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the adapter's root SizeEntry once every category is sized and after each checkbox
 * toggle. The clear button shows the total of the selected categories, or hides at 0; its click
 * deletes exactly the files of the selected categories after a warning.
 */
public final class CategoryCallback implements Handler.Callback {
    public final MediaCategoriesFragment fragment;

    public CategoryCallback(MediaCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        final SizeEntry root = (SizeEntry) msg.obj;
        final List<File> selectedFiles = new ArrayList<>();
        long selectedSize = 0;
        for (SizeEntry entry : root.subEntries.values()) {
            if (entry.selected) {
                selectedFiles.addAll(entry.files);
                selectedSize += entry.totalSize;
            }
        }
        if (selectedSize <= 0) {
            fragment.clearButton.setVisibility(View.INVISIBLE);
            return false;
        }
        final String formatted = Formatter.formatFileSize(fragment.host, selectedSize);
        fragment.clearButton.setVisibility(View.VISIBLE);
        fragment.clearButton.setText(String.format(fragment.host.getString(R.string.clear_all), formatted));
        fragment.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.DialogHelper.showDeleteWarningDialog(fragment.host, new View.OnClickListener() {
                    @Override
                    public void onClick(View confirmView) {
                        FileOps.deleteFilesWithProgress(fragment.host, selectedFiles, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message message) {
                                // obj is true when the user cancelled. Either way the sizes are
                                // dropped and every row measures its folder again.
                                Boolean cancelled = (Boolean) message.obj;
                                root.totalSize = 0;
                                root.subEntries.clear();
                                fragment.clearButton.setVisibility(View.INVISIBLE);
                                fragment.adapter.notifyDataSetChanged();
                                if (!cancelled && fragment.activityFunctions != null) {
                                    fragment.activityFunctions.showSuccessDialog(null,
                                            String.format(fragment.host.getString(R.string.deleted_string_format), formatted));
                                }
                                return false;
                            }
                        });
                    }
                });
            }
        });
        return false;
    }
}
