/*
 * Shows a CSV table taken from the hosting ActivityCsvViewer: each inner JSON array becomes a
 * vertical LinearLayout of inflated text cells, added to the container. The view stays invisible
 * while the table is built. A seek bar scales the container. Once layout has run, a ScreenshotTask
 * is posted to render the table. If building throws, the fragment asks the activity to go back
 * instead.
 */
package app.csvview;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.file_viewer.txt_doc_csv.csv.ActivityCsvViewer;

import java.util.Objects;

import org.json.JSONArray;

public class CsvFragment extends Fragment {
    public ActivityCsvViewer activity;
    public View rootView;
    public LinearLayout container;
    public JSONArray csvData;
    public SeekBar zoomSeekBar;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        // The host must be an ActivityCsvViewer; any other activity makes this cast throw.
        activity = (ActivityCsvViewer)requireActivity();
        // The rows are read before the view exists. A null value here makes buildTable throw, and
        // onViewCreated answers that by going back.
        csvData = activity.csvRows;
        rootView = inflater.inflate(R.layout.frag_csv_layout, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden so the table is not seen while it is built and rendered; ScreenshotTask makes it
        // visible only when rendering fails.
        view.setVisibility(View.INVISIBLE);
        container = view.findViewById(R.id.parent);
        zoomSeekBar = view.findViewById(R.id.seekBarZoom);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // This is the longer display side in pixels, e.g. 2000 on a 1080x2000 screen. It is both
        // the bar maximum and the listener's full-size threshold.
        int maxSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        zoomSeekBar.setMax(maxSide);
        // setMin exists from API 26. There the bar stops at half the side, so the scale never
        // drops below 0.5.
        if (Build.VERSION.SDK_INT >= 26) {
            zoomSeekBar.setMin(maxSide / 2);
        }

        // This is set before the listener is attached, so no scale is applied yet and the
        // container keeps its default scale of 1.
        zoomSeekBar.setProgress(maxSide);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this, maxSide));

        try {
            buildTable();
        } catch (Exception exc) {
            exc.toString();
            activity.onBackPressed();
            return;
        }

        // post runs after the pending layout pass, so the container has a measured width and
        // height for the bitmap.
        container.post(new ScreenshotTask(this));
    }

    public final void buildTable() throws Exception
    {
        Objects.toString(csvData);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each outer element must itself be a JSONArray; getJSONArray throws otherwise, and the
        // exception reaches the catch in onViewCreated.
        for (int i = 0; i < csvData.length(); ++i) {
            LinearLayout newRow = new LinearLayout(requireActivity());
            // Cells of one inner array stack top to bottom.
            newRow.setOrientation(LinearLayout.VERTICAL);
            newRow.setLayoutParams(rowParams);

            JSONArray row = csvData.getJSONArray(i);
            Objects.toString(row);
            for (int j = 0; j < row.length(); ++j) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_csv, null);
                // Only the first cell of each inner array gets the header background.
                if (j == 0) view.setBackgroundResource(R.drawable.rectangle_item_csv_header);
                // Every double quote is removed, e.g. "a"b becomes ab. replaceAll treats the
                // pattern as a regex, which here matches a literal quote.
                view.setText(row.getString(j).replaceAll("\"", ""));
                newRow.addView(view);
            }
            container.addView(newRow);
        }
    }
}
