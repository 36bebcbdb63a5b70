/*
 * Bound property reference for classSimpleName, with ClassSimpleNameUtils as its owner. invoke
 * calls getClassSimpleName on the bound receiver directly. computeReflected returns the reference
 * itself, so no separate reflected object is built.
 */
package kotlin.reflect.internal;

import model.KCallable;
import model.KProperty0;

import names.ClassSimpleNameUtils;

import java.util.Objects;

import bound.BoundReference;

public abstract class ClassSimpleNameRef extends PropertyReferenceBase implements KProperty0 {
    public ClassSimpleNameRef(Object receiver) {
        super(receiver, ClassSimpleNameUtils.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", 1);
    }

    @Override
    public final KCallable computeReflected() {
        Objects.requireNonNull(RequestInterceptor.INSTANCE);
        return this;
    }

    public final Object invoke() {
        return ClassSimpleNameUtils.getClassSimpleName(((BoundReference)this).receiver);
    }
}
