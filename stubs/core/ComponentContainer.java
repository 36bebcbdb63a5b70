// Stand-in for Firebase's FirebaseApp as RegistrarFactory reads it (its persistence key).
package core;

public interface ComponentContainer {
    String getId();
}
