// Stand-in for androidx.viewbinding (the Android Gradle plugin's view binding runtime), which is
// not served here.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Looks for the view with the given id among the root's direct children first, then inside
     * each child in turn. Returns null when rootView is not a ViewGroup or no view has the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup root = (ViewGroup) rootView;
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child.getId() == id) {
                return (T) child;
            }
        }
        // Unlike androidx, which searches each child's subtree in turn, this stub checks all
        // direct children's ids first.
        for (int i = 0; i < count; i++) {
            T found = root.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
