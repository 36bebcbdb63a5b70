/*
 * Property reference for peerCertificates with the signature peerCertificates()Ljava/util/List;.
 * computeReflected returns the reference itself. invoke reads the property from the given receiver
 * by calling the reflected getter, and getGetter returns that getter.
 */
package kotlin.reflect.internal;

import model.KCallable;
import model.KProperty1;

import java.util.Objects;

public abstract class PeerCertificatesRefBase extends PropertyReferenceBase implements KProperty1 {
    public PeerCertificatesRefBase(Object obj, Class owner, int flags) {
        super(obj, owner, "peerCertificates", "peerCertificates()Ljava/util/List;", flags);

    }
    @Override
    public final KCallable computeReflected() {
        Objects.requireNonNull(RequestInterceptor.INSTANCE);
        return this;
    }
    public final Object invoke(Object receiver) {
        return ((KProperty1)(((PeerCertificatesRef)(this)).getReflected())).getGetter().call(receiver);
    }

    public final KProperty1.Getter getGetter() {
        return ((KProperty1)(this.getReflected())).getGetter();
    }
}
