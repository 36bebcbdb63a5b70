/*
 * One InstanceFactory class serves seven component registrations, and each shared constant carries
 * an index that create switches on. Indexes 0, 1, 3 and 4 delegate to the matching Firebase
 * registrar, and index 2 builds a UsageMonitor from container lookups. Index 5 builds a
 * VersionUserAgent over the registered version entries and a process-wide VersionRegistry, and any
 * other index, including 6, goes to the Remote Config registrar. A new factory needs both a
 * constant here and a branch in create, because an unmatched index silently falls into the last
 * case.
 */
package component.registry;

import android.content.Context;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import components.DependencyContainer;
import components.InstanceFactory;
import components.ScopedContainer;

import core.ComponentContainer;

import java.util.Set;

import usage.UsageConsumer;
import usage.UsageMonitor;

import versioninfo.UserAgentSource;
import versioninfo.VersionEntry;
import library.version.VersionRegistry;
import library.version.VersionUserAgent;

public final class RegistrarFactory implements InstanceFactory {
    public static final RegistrarFactory abtFactory = new RegistrarFactory(0);
    public static final RegistrarFactory transportFactory = new RegistrarFactory(1);
    public static final RegistrarFactory coreFactory = new RegistrarFactory(2);
    public static final RegistrarFactory installationsFactory = new RegistrarFactory(3);
    public static final RegistrarFactory messagingFactory = new RegistrarFactory(4);
    public static final RegistrarFactory statsFactory = new RegistrarFactory(5);
    public static final RegistrarFactory remoteConfigFactory = new RegistrarFactory(6);
    public final int index;

    @Override
    public final Object create(DependencyContainer container) {
        int i = this.index;
        if (i == 0) {
            return AbtRegistrar.a(container);
        }
        if (i == 1) {
            return TransportRegistrar.a(container);
        }
        if (i == 2) {
            // Indexes 2 and 5 cast the container to ScopedContainer, so passing any other
            // DependencyContainer type throws ClassCastException.
            ScopedContainer scopedContainer = (ScopedContainer) container;
            return new UsageMonitor(scopedContainer.get(Context.class), scopedContainer.get(ComponentContainer.class).getId(), scopedContainer.getAll(UsageConsumer.class), scopedContainer.getProvider(UserAgentSource.class));
        } else if (i == 3) {
            return FirebaseInstallationsRegistrar.a(container);
        } else {
            if (i == 4) {
                return FirebaseMessagingRegistrar.a(container);
            }
            // Any index other than 5 reaches this return, so an unknown index is treated as the
            // Remote Config case rather than failing.
            if (i != 5) {
                return RemoteConfigRegistrar.a(container);
            }
            Set versions = ((ScopedContainer) container).getAll(VersionEntry.class);
            VersionRegistry instance = VersionRegistry.instance;
            // This is double-checked locking: the unlocked read skips the lock once the registry
            // exists, and the second read inside the lock stops two threads from each creating
            // one.
            if (instance == null) {
                synchronized (VersionRegistry.class) {
                    instance = VersionRegistry.instance;
                    if (instance == null) {
                        instance = new VersionRegistry(0);
                        VersionRegistry.instance = instance;
                    }
                }
            }
            VersionUserAgent userAgent = new VersionUserAgent(versions, instance);
            return userAgent;
        }
    }

    public RegistrarFactory(int i) {
        this.index = i;
    }
}
