/*
 * Shares an app's APK through a chooser-less send intent. It sets the type to message/rfc822, uses
 * the app label as both subject and text when a label exists, and attaches one content Uri built
 * by FileOps.getFileUri. It starts an activity only if some app can handle the intent; otherwise
 * the tap does nothing.
 */
package appmanager.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.FileOps;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public final class ShareApkClickListener implements View.OnClickListener {
    public final AppsAdapter.AppViewHolder holder;
    public final AppInfo app;


    @Override
    public final void onClick(View v) {
        Context context = this.holder.adapter.activity;
        String title = this.app.label;
        File file = this.app.apkFile;
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        ArrayList<Uri> attachments = new ArrayList<>();
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        attachments.add(FileOps.getFileUri(context,file));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        // setFlags replaces every earlier flag, so it has to come before addFlags. Called in the
        // other order, it would wipe the read grant the receiver needs to open the attached Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no installed app accepts the intent. In that case it
        // is dropped rather than risking an ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivityLogged(context, intent);
        }
    }

    public ShareApkClickListener(AppsAdapter.AppViewHolder appViewHolder, AppInfo appInfo) {
        this.holder = appViewHolder;
        this.app = appInfo;
    }

    /**
     * Logs the call, then starts the intent from the given context. A null intent is skipped after
     * logging.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
