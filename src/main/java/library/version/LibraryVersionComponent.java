/*
 * A component factory that builds a LibraryVersion whose version is computed from the Android
 * Context held by the container. create requires the container to be a ComponentRuntime that can
 * supply a Context. A null version from the provider makes LibraryVersion throw.
 */
package library.version;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;
import components.ComponentRuntime;

public final class LibraryVersionComponent implements ComponentFactory {

  public final String libraryName;
  public final VersionComponents.VersionInfoProvider<Context> versionInfoProvider;

  public LibraryVersionComponent(String libraryName, VersionComponents.VersionInfoProvider<Context> versionInfoProvider) {
    this.libraryName = libraryName;
    this.versionInfoProvider = versionInfoProvider;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new LibraryVersion(
        libraryName, versionInfoProvider.getVersion((Context) ((ComponentRuntime) container).get(Context.class)));
  }
}
