/*
 * Lists per-app media folders as categories for one of three messenger cleaning actions and hands
 * them to a CategoryAdapter. For each category it probes the folder under the storage root, then
 * the same folder under Android/media/<package>, and for images also a subfolder of the public
 * Pictures directory. Only folders that exist are added. The categories list and the adapter
 * outlive view recreation, so they are built once; later views only reset cached sizes after the
 * list screen has deleted files.
 */
package app.media.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctions;

import app.cleaner.CategoryAdapter;
import app.cleaner.CategoryAdapter.SizeEntry;
import app.data.CacheEntry;
import app.ui.ContainerFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * FileListFragment reaches this fragment's needsReset field through the host's appMediaFragment.
 */
public class MediaCategoriesFragment extends ContainerFragment {
    public String actionType;
    public RecyclerView recyclerView;
    /**
     * Untyped list of CacheEntry items, kept across view recreations so the directory probing in
     * onViewCreated runs only while it is empty.
     */
    public ArrayList categories = new ArrayList();
    public ActivityFunctions activityFunctions;
    public Button clearButton;
    /**
     * Set by FileListFragment.onBytesDeleted after a deletion, and cleared here once the adapter's
     * cached sizes have been dropped.
     */
    public Boolean needsReset = false;
    public CategoryAdapter adapter;

    /**
     * Stops the adapter's loader thread only when it has a looper; quitting and interrupting are
     * both skipped otherwise.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CategoryAdapter adapter = this.adapter;
        HandlerThread handlerThread = adapter.loaderThread;
        if (handlerThread != null && handlerThread.getLooper() != null) {
            adapter.loaderThread.getLooper().quit();
            adapter.loaderThread.interrupt();
        }
    }

    public MediaCategoriesFragment() {
        super(R.layout.fragment_app_media_categories);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (host instanceof ActivityFunctions) {
            activityFunctions = (ActivityFunctions) host;
        }


        // Read straight from getArguments() rather than args, and the value picks which switch
        // branch fills the title and categories. An action that matches no case leaves both
        // unchanged.
        actionType = getArguments().getString("ACTION");
        ActionBar actionBar = host.getSupportActionBar();
        recyclerView = view.findViewById(R.id.rv);
        // Looked up on rootView, which comes from the superclass, while the list comes from the
        // view passed in.
        clearButton = rootView.findViewById(R.id.bt_CLEAR);

        switch (actionType) {
            // Up to seven categories are possible here: images, profile photos, video, audio,
            // voice notes, wallpaper and backups.
            case "ACTION_WHATSAPP_CLEANING":
                if (actionBar != null)
                    actionBar.setTitle(R.string.whatsapp_cleaning);

                // Filled only while empty, so returning to this screen keeps the earlier list and
                // its order.
                if (categories.isEmpty()) {

                    ArrayList portraitCategories = new ArrayList();
                    // The first choice is the root-level layout, then the Android/media path, then
                    // a folder in public Pictures.
                    File imageDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");
                    if (!imageDir.exists())
                        imageDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");
                    if (!imageDir.exists())
                        imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WhatsApp");
                    // Each category is added only when one candidate exists, so the order is fixed
                    // but gaps are allowed: if only the video and backup folders exist, the list
                    // holds two entries, video then backups.
                    if (imageDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_images, R.string.images, imageDir));

                    File profilePhotoDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Profile Photos");
                    if (!profilePhotoDir.exists())
                        profilePhotoDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Profile Photos");
                    if (profilePhotoDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_profile_photo, R.string.profile_photo, profilePhotoDir));

                    File videoDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video");
                    if (!videoDir.exists())
                        videoDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video");
                    if (videoDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_video, R.string.video, videoDir));

                    File audioDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Audio");
                    if (!audioDir.exists())
                        audioDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio");
                    if (audioDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_audio, R.string.audio, audioDir));

                    File voiceDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Voice Notes");
                    if (!voiceDir.exists())
                        voiceDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes");
                    if (voiceDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_voice, R.string.voice, voiceDir));

                    // Wallpaper has only the two storage-root candidates, as do profile photos,
                    // video, audio, voice notes and backups.
                    File wallpaperDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WallPaper");
                    if (!wallpaperDir.exists())
                        wallpaperDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WallPaper");
                    if (wallpaperDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_wallpaper, R.string.wallpaper, wallpaperDir));

                    File backupsImageDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Backups");
                    if (!backupsImageDir.exists())
                        backupsImageDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Backups");
                    if (backupsImageDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_backups, R.string.backups, backupsImageDir));

                    // The new list replaces the field only after all probes, so the adapter built
                    // below sees the final list.
                    categories = portraitCategories;
                }
                break;

            case "ACTION_VIBER_CLEANING":
                if (actionBar != null)
                    actionBar.setTitle(R.string.viber_cleaning);

                // Holds at most two categories, images and video, and images again fall back to a
                // Pictures subfolder.
                if (categories.isEmpty()) {
                    ArrayList portraitCategories = new ArrayList();
                    File externalPhotosDir = new File(Environment.getExternalStorageDirectory(), "viber/media/Viber Images");
                    if (!externalPhotosDir.exists())
                        externalPhotosDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.viber.voip/viber/media/Viber Images");
                    if (!externalPhotosDir.exists())
                        externalPhotosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Viber");
                    if (externalPhotosDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_images, R.string.images, externalPhotosDir));

                    File videoDir = new File(Environment.getExternalStorageDirectory(), "viber/media/Viber Videos");
                    if (!videoDir.exists())
                        videoDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.viber.voip/viber/media/Viber Videos");
                    if (videoDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_video, R.string.video, videoDir));

                    categories = portraitCategories;
                }

                break;

            case "ACTION_TELEGRAM_CLEANING":
                if (actionBar != null)
                    actionBar.setTitle(R.string.telegram_cleaning);

                // Holds up to four categories with two candidates each and no Pictures fallback;
                // documents reuse the backups icon.
                if (categories.isEmpty()) {
                    ArrayList portraitCategories = new ArrayList();

                    File imageDir = new File(Environment.getExternalStorageDirectory(), "Telegram/Telegram Images");
                    if (!imageDir.exists())
                        imageDir = new File(Environment.getExternalStorageDirectory(), "Android/media/org.telegram.messenger/Telegram/Telegram Images");

                    if (imageDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_images, R.string.images, imageDir));

                    File videoDir = new File(Environment.getExternalStorageDirectory(), "Telegram/Telegram Video");
                    if (!videoDir.exists())
                        videoDir = new File(Environment.getExternalStorageDirectory(), "Android/media/org.telegram.messenger/Telegram/Telegram Video");
                    if (videoDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_video, R.string.video, videoDir));

                    File audioDir = new File(Environment.getExternalStorageDirectory(), "Telegram/Telegram Audio");
                    if (!audioDir.exists())
                        audioDir = new File(Environment.getExternalStorageDirectory(), "Android/media/org.telegram.messenger/Telegram/Telegram Audio");
                    if (audioDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_audio, R.string.audio, audioDir));

                    File docDir = new File(Environment.getExternalStorageDirectory(), "Telegram/Telegram Documents");
                    if (!docDir.exists())
                        docDir = new File(Environment.getExternalStorageDirectory(), "Android/media/org.telegram.messenger/Telegram/Telegram Documents");
                    if (docDir.exists())
                        portraitCategories.add(new CacheEntry(R.drawable.ic_categories_backups, R.string.documents, docDir));

                    categories = portraitCategories;
                }


                break;
        }
        // An existing adapter is kept. With needsReset, its cached total goes to zero and its
        // sub-entries are dropped before redrawing, and the clear button is hidden again. Without
        // needsReset, nothing here is reset.
        if (adapter != null) {
            if (needsReset) {
                needsReset = false;
                CategoryAdapter adapter = this.adapter;
                SizeEntry sizeEntry = adapter.cache;
                sizeEntry.totalSize = 0;
                sizeEntry.subEntries.clear();
                adapter.notifyDataSetChanged();

                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            // On the first view creation the button starts hidden, and the adapter gets the
            // collected categories plus a CategoryCallback bound to this fragment.
            adapter = new CategoryAdapter(recyclerView, categories, new CategoryCallback(this));
        }
    }
}
