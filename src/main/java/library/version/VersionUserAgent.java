/*
 * Builds a user-agent string of library/version tokens. The versions passed at construction are
 * formatted once, and versions held in the shared registry are appended on each request.
 */
package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionUserAgent implements UserAgentProvider {

  public final String baseUserAgent;
  public final VersionRegistry versionRegistry;

  public VersionUserAgent(Set<LibraryVersionInfo> versions, VersionRegistry versionRegistry) {
    this.baseUserAgent = formatVersions(versions);
    this.versionRegistry = versionRegistry;
  }

  /**
   * Joins name/version pairs with single spaces in the set's iteration order. For example, a 1.0
   * and b 2.0 give a/1.0 b/2.0, and an empty set gives an empty string.
   */
  public static String formatVersions(Set<LibraryVersionInfo> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersionInfo> iterator = versions.iterator();
    while(iterator.hasNext()) {
      LibraryVersionInfo libraryVersionInfo = iterator.next();
      builder.append(libraryVersionInfo.getLibraryName())
             .append('/')
             .append(libraryVersionInfo.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    Set<LibraryVersionInfo> additionalVersions;
    synchronized (versionRegistry.versions) {
      additionalVersions = Collections.unmodifiableSet(versionRegistry.versions);
    }
    // With no registered versions, the base string is returned alone. Otherwise the registry set
    // is copied under its lock and appended after one space.
    if (additionalVersions.isEmpty()) {
      return baseUserAgent;
    } else {
      Set<LibraryVersionInfo> currentVersions;
      synchronized (versionRegistry.versions) {
        // A copy, so the set is not read after the lock is released.
        currentVersions = Collections.unmodifiableSet(new HashSet<>(versionRegistry.versions));
      }
      return baseUserAgent + ' ' + formatVersions(currentVersions);
    }
  }

}
