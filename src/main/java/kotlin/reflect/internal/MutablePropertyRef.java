/*
 * Abstract base for mutable property references. computeReflected returns the reference itself.
 * getDelegate, getGetter and getSetter cast getReflected() to KMutableProperty and ask it, and
 * invoke returns get(). The constructors pass straight through to PropertyRef.
 */
package kotlin.reflect.internal;

import model.KCallable;
import model.KMutableProperty;
import model.KProperty0;

import java.util.Objects;

public abstract class MutablePropertyRef extends PropertyRef implements KMutableProperty {
    public MutablePropertyRef() {
        super();
    }

    public MutablePropertyRef(Object receiver) {
        super(receiver);
    }

    public MutablePropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public KCallable computeReflected() {
        Objects.requireNonNull(RequestInterceptor.INSTANCE);
        return this;
    }

    public Object getDelegate() {
        // Throws ClassCastException if the reflected object is not a KMutableProperty.
        return ((KMutableProperty)(this.getReflected())).getDelegate();
    }

    public KProperty0.Getter getGetter() {
        return ((KMutableProperty)(this.getReflected())).getGetter();
    }

    public KMutableProperty.Setter getSetter() {
        return ((KMutableProperty)(this.getReflected())).getSetter();
    }

    public Object invoke() {
        return this.get();
    }
}
