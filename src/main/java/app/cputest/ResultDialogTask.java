/*
 * Fills the result dialog from the fragment's recorded rounds and wires its OK button; being
 * queued on the dialog's content view, it runs on the main thread. Each round adds one line of
 * thread count and frequency text in recording order, and the best round is shown separately.
 */
package app.cputest;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.beltalor.R;

import java.util.ArrayList;

import app.ui.MainActivity2;

public final class ResultDialogTask implements Runnable {

    public final View view;
    public final Dialog dialog;
    public final CpuStressTestFragment fragment;

    public ResultDialogTask(CpuStressTestFragment fragment, View view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        TextView best_result;
        TextView message;
        int maxThreadCount = 0;


        best_result = view.findViewById(R.id.tv_BEST_RESULT);
        message = view.findViewById(R.id.tv_MESSAGE);


        String maxResult = "", messages = "";
        for (CpuStressTestFragment.ResultEntry result : (ArrayList<CpuStressTestFragment.ResultEntry>) fragment.results) {

            // The comparison is strictly greater, so among equal counts the earliest round stays
            // the best.
            if (result.threadCount > maxThreadCount) {


                maxResult = "MAX: " + result.threadCount + " (" + result.label + ")";
                maxThreadCount = result.threadCount;
            }
            messages += result.threadCount + " " + "(" + result.label + ")\n";

        }
        message.setText(messages);
        best_result.setText(maxResult);


        // Кнопка ОК

        view.findViewById(R.id.bt_OK).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the host implements ActivityFunctions, closing also calls
                        // showInterstitial and finishes the activity in its completion callback;
                        // otherwise only the dialog closes.
                        dialog.cancel();
                        if (fragment.activityFunctions != null) {
                            fragment.activityFunctions.showInterstitial(fragment.activityFunctions.eventName, new MainActivity2.Completion() {
                                @Override
                                public void proceed() {
                                    fragment.activityFunctions.finish();
                                }
                            });
                        }

                    }
                }
        );

    }
}
