/*
 * Exercises the empty-folders screen on a small tree under external storage: two folders with no
 * entries, one holding only an empty folder, one holding a file and one holding only a .nomedia
 * file. scan() starts the screen and waits for its adapter, and listedUnderRoot turns the listed
 * FileEntry items into paths relative to that tree, so folders found elsewhere do not affect the
 * check. The tests cover which folders count as empty, the delete label as the selection changes,
 * deleting the selected folders, and a screen that is finished while its warning is up.
 */
package com.beltalor.functions.empty_folders;

import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import app.ads.AppUtils;
import app.data.FileEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J28 empty folders: the scan lists empty folders, all selected; delete or continue to the result. */
@RunWith(RobolectricTestRunner.class)
public class EmptyFoldersTest {
    private File root;

    @Before
    public void makeFolders() throws Exception {
        // Old and Music/Empty have no entries; Music holds only Empty, Docs holds note.txt, and
        // Hidden holds .nomedia.
        root = new File(Environment.getExternalStorageDirectory(), "toolsTest");
        new File(root, "Old").mkdirs();
        new File(root, "Music/Empty").mkdirs();
        new File(root, "Docs").mkdirs();
        new File(root, "Docs/note.txt").createNewFile();
        new File(root, "Hidden").mkdirs();
        new File(root, "Hidden/.nomedia").createNewFile();
    }

    private ActivityEmptyFolders scan() {
        ActivityEmptyFolders screen = start(ActivityEmptyFolders.class);
        // The test treats a set adapter as the sign that the scan's list is ready.
        waitFor(() -> screen.adapter != null);
        return screen;
    }

    private Set<String> listedUnderRoot(ActivityEmptyFolders screen) {
        Set<String> listed = new TreeSet<>();
        // Items outside root are skipped, and the root prefix plus its separator is cut, e.g.
        // ".../toolsTest/Music/Empty" becomes "Music/Empty"; the TreeSet sorts the result for
        // comparison.
        for (Object item : screen.folderItems) {
            String path = ((FileEntry) item).file.getPath();
            if (path.startsWith(root.getPath())) listed.add(path.substring(root.getPath().length() + 1));
        }
        return listed;
    }

    @Test
    public void onlyFoldersWithNoEntriesAreListed() {
        ActivityEmptyFolders screen = scan();
        // A folder holding only an empty folder, or only a hidden file, is not empty itself.
        assertEquals(new TreeSet<>(java.util.Arrays.asList("Music/Empty", "Old")), listedUnderRoot(screen));

        // Continuing without a selection reports how many were found.
        screen.selectAllView.performClick();
        // Every row starts selected, so the click clears the selection and the button switches to
        // continue_without_deletion.
        assertEquals(screen.getString(R.string.continue_without_deletion), screen.deleteButton.getText().toString());
        screen.deleteButton.performClick();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFunctionsCompleted.class.getName(), result.getComponent().getClassName());
        // Continuing opens ActivityFunctionsCompleted with the number found, as text, in the
        // "title" extra.
        assertEquals(String.valueOf(screen.folderItems.size()), result.getStringExtra("title"));
    }

    @Test
    public void deletesTheSelectedFolders() {
        ActivityEmptyFolders screen = scan();
        // found counts every listed folder, including any outside root, and the label uses that
        // total.
        int found = screen.folderItems.size();
        assertEquals(screen.getString(R.string.delete) + " (" + found + ")", screen.deleteButton.getText().toString());

        // Keep "Old": its row toggles it off.
        int old = -1;
        // Old's position is looked up because folders outside root may also be listed, so its
        // index is not fixed.
        for (int i = 0; i < found; i++) {
            if (((FileEntry) screen.folderItems.get(i)).file.getName().equals("Old")) old = i;
        }
        // The row must be laid out before its view holder can be found, hence the scroll and the
        // idle.
        screen.recyclerView.scrollToPosition(old);
        idle();
        screen.recyclerView.findViewHolderForAdapterPosition(old).itemView.performClick();
        // Deselecting one row lowers the count in the label by one.
        assertEquals(screen.getString(R.string.delete) + " (" + (found - 1) + ")", screen.deleteButton.getText().toString());

        screen.deleteButton.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        idle();
        // Old was deselected and stays; Music/Empty is deleted; the folder holding a file is
        // untouched.
        assertTrue(new File(root, "Old").isDirectory());
        assertFalse(new File(root, "Music/Empty").exists());
        assertTrue(new File(root, "Docs/note.txt").exists());
        Dialog done = ShadowDialog.getLatestDialog();
        // The success message carries the number deleted, found − 1.
        assertEquals(String.format(screen.getString(R.string.deleted_string_format), found - 1),
                ((TextView) done.findViewById(R.id.tv_MESSAGE)).getText().toString());
    }

    @Test
    public void aClosingScreenGetsNoDialogsAndDoesNotCrash() {
        ActivityEmptyFolders screen = scan();
        // With every folder still selected, the button opens the delete warning.
        screen.deleteButton.performClick();
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The screen is closed while the warning is up: deleting still works, with no success dialog.
        screen.finish();
        warning.findViewById(R.id.bt_OK).performClick();
        idle();
        assertFalse(new File(root, "Old").exists());
        // The finished screen still deletes, but no new dialog appears after it.
        assertSame(warning, ShadowDialog.getLatestDialog());
        // Each dialog helper called on the finished screen shows nothing: showInterruptDialog
        // returns null, and the latest dialog is still the warning.
        assertNull(AppUtils.DialogHelper.showInterruptDialog(screen, null));
        AppUtils.DialogHelper.showDeleteWarningDialog(screen, v -> { });
        AppUtils.DialogHelper.showStoragePermissionDialog(screen, 0);
        assertSame(warning, ShadowDialog.getLatestDialog());
    }
}
