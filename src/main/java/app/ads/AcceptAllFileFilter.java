/*
 * An IOFileFilter that accepts every file and every directory-and-name pair, so it never filters
 * anything out.
 */
package app.ads;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

public final class AcceptAllFileFilter implements IOFileFilter {
    @Override public final boolean accept(File dir, String name) {
        return true;
    }

    @Override public final boolean accept(File file) {
        return true;
    }
}
