/*
 * Passes every click to ShortcutFragment.onClick; every kind value takes the default branch.
 */
package webbrowser;

import android.view.View;

public final class FragmentClickForwarder implements View.OnClickListener {
    public final int kind;
    public final ShortcutFragment fragment;

    public FragmentClickForwarder(ShortcutFragment shortcutFragment, int kind) {
        this.kind = kind;
        this.fragment = shortcutFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                this.fragment.onClick(view);
        }
    }
}
