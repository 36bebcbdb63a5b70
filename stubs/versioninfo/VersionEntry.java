// Stand-in for Firebase's LibraryVersion component key (platform info).
package versioninfo;

public interface VersionEntry {
}
