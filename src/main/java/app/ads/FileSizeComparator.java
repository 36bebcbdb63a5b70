package app.ads;

import java.io.File;
import java.util.Comparator;

public final class FileSizeComparator implements Comparator<File> {
    @Override
    public final int compare(File lhs, File rhs) {

        long lhsFileSize = lhs.length();
        long rhsFileSize = rhs.length();

        // Arguments are swapped so larger files sort first.
        return Long.compare(rhsFileSize, lhsFileSize);
    }
}
