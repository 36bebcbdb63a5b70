package app.ads;

import java.io.File;
import java.util.Comparator;

public final class FileSizeComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {

        long lhsFileSize = ((File) lhs).length();
        long rhsFileSize = ((File) rhs).length();

        // Arguments are swapped so larger files sort first. Non-File arguments throw
        // ClassCastException.
        return Long.compare(rhsFileSize, lhsFileSize);
    }
}
