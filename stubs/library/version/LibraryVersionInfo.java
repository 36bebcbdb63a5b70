// Stand-in for Firebase's LibraryVersion (platform info): a library name and its version.
package library.version;

public abstract class LibraryVersionInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
