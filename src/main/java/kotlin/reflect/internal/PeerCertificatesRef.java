/*
 * Unbound reference to the peerCertificates property. The container must be a ClassReference or
 * the cast throws, and the flags are always 0.
 */
package kotlin.reflect.internal;

import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KDeclarationContainer;

public final class PeerCertificatesRef extends PeerCertificatesRefBase {
    public PeerCertificatesRef(final KDeclarationContainer container) {
        super(NO_RECEIVER, ((ClassReference) container).getJClass(), 0);
    }
}
