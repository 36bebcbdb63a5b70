/*
 * Common base for property references. It turns the integer flags into a boolean for
 * CallableReferenceBase and forwards isLateinit and isConst to the reflected KProperty. Equality,
 * hashing and text come from the owner, name and signature.
 */
package kotlin.reflect.internal;

import model.KCallable;
import model.KProperty;

import kotlin.jvm.internal.Intrinsics;

public abstract class PropertyReferenceBase extends CallableReferenceBase implements KProperty {

    public PropertyReferenceBase() {
        super();
    }

    /**
     * for binding to a receiver
     * @param o
     */
    public PropertyReferenceBase(Object o) {
        super(o);
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 counts: flags 1 or 3 pass true, while 0 or 2 pass false.
        super(receiver, owner, name, signature, ((flags & 1)==1));
    }

    @Override
    public KProperty getReflected() {
        return (KProperty)super.getReflected();
    }

    @Override
    public boolean isLateinit() {
        return getReflected().isLateinit();
    }

    @Override
    public boolean isConst() {
        return getReflected().isConst();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if(other instanceof PropertyReferenceBase) {
            PropertyReferenceBase that = (PropertyReferenceBase) other;
            // References are equal when owner, name, signature and bound receiver all match;
            // areEqual treats two null receivers as equal.
            return this.getOwner().equals(that.getOwner()) && this.getName().equals(that.getName()) && this.getSignature().equals(that.getSignature()) && Intrinsics.areEqual(this.getBoundReceiver(), that.getBoundReceiver());
        } else {
            // Any other KProperty is compared against the computed reflection instead.
            return other instanceof KProperty?other.equals(this.compute()):false;
        }
    }

    @Override
    public int hashCode() {
        // The bound receiver is left out of the hash, which stays consistent with equals because
        // equal references share owner, name and signature.
        return ((this.getOwner().hashCode() * 31 + this.getName().hashCode()) * 31 + this.getSignature().hashCode());
    }

    @Override
    public String toString() {
        KCallable reflected = this.compute();
        // When compute() returns this object itself there is no separate reflected object, so the
        // fallback text is built from getName().
        return (reflected != this) ? reflected.toString() : util.StringConcat.builder("property ").append(this.getName()).append(" (Kotlin reflection is not available)").toString();
    }
}
