// Stand-in for Kotlin's ClassReference (kotlin.jvm.internal): a Java class seen as a Kotlin
// declaration container.
package kotlin.reflect.internal;

import model.KDeclarationContainer;

public class ClassReference implements KDeclarationContainer {
    private final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    public Class getJClass() {
        return jClass;
    }
}
