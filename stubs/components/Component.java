// Stand-in for Firebase's Component (components): a registration that nothing reads here.
package components;

public final class Component<T> {
    private Component() {
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>();
    }

    public static final class Builder<T> {
        public int instantiation;
        public ComponentFactory factory;

        public Builder<T> add(Dependency dependency) {
            return this;
        }

        public Component<T> build() {
            return new Component<>();
        }
    }
}
