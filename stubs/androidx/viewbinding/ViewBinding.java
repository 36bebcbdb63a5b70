// Stand-in for androidx.viewbinding (the Android Gradle plugin's view binding runtime), which is
// not served here.
package androidx.viewbinding;

import android.view.View;

/**
 * A class that holds the views of one layout.
 */
public interface ViewBinding {
    View getRoot();
}
