// Stand-in for Firebase's Dependency (components): nothing reads it here.
package components;

public final class Dependency {
    public Dependency(Class type, int required, int injection) {
    }
}
