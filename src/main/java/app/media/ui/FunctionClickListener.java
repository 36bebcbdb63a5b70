/*
 * Forwards a view click to a FragmentFunctions object. The stored id is only switched on, and
 * every id reaches the default branch, so all clicks call functions.onClick(view).
 */
package app.media.ui;

import android.view.View;

import com.beltalor.functions.FragmentFunctions;

public final class FunctionClickListener implements View.OnClickListener {
    public final int id;
    public final FragmentFunctions functions;

    public FunctionClickListener(FragmentFunctions functions, int functionID) {
        id = functionID;
        this.functions = functions;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            default:
                functions.onClick(view);
                return;
        }
    }
}
