package library.version;

import android.content.Context;

import components.Component;
import components.Dependency;

/**
 * Creates components that provide version information.
 */
public final class VersionComponents {

  public interface VersionInfoProvider<T> {
    /**
     * Gets a version string for this component.
     * @param container A context or other runtime container to get dynamic version information.
     * @return The version string.
     */
    String getVersion(T container);
  }

  /**
   * The factory returns this one LibraryVersion instance on every call, registered under
   * LibraryVersionInfo.
   */
  public static Component<?> createVersionComponent(String libraryName, String version) {
    LibraryVersion versionInfo = new LibraryVersion(libraryName, version);
    Component.Builder builder = Component.builder(LibraryVersionInfo.class);
    builder.instantiation = 1;
    builder.factory = container -> versionInfo;
    return builder.build();
  }

  /**
   * The version is computed from a Context, so the component declares a Context dependency for its
   * factory.
   */
  public static Component<?> createVersionComponentWithContext(
      String libraryName, VersionInfoProvider<Context> versionInfoProvider) {
    Component.Builder builder = Component.builder(LibraryVersionInfo.class);
    builder.instantiation = 1;
    builder.add(new Dependency(Context.class, 1, 0));
    builder.factory = new LibraryVersionComponent(libraryName, versionInfoProvider);
    return builder.build();
  }

}
