// Stand-in for Firebase's GlobalLibraryVersionRegistrar (platform info): the library versions
// registered at run time, one shared instance.
package library.version;

import java.util.HashSet;
import java.util.Set;

public final class VersionRegistry {
    /** Shared instance, made on first use by its callers. */
    public static volatile VersionRegistry instance;

    /** Guarded by itself. */
    public final Set<LibraryVersionInfo> versions = new HashSet<>();

    /**
     * @param unused not used
     */
    public VersionRegistry(int unused) {
    }
}
