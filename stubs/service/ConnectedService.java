// Stand-in for Firebase Analytics' connector as the A/B testing component cache holds it.
package service;

public interface ConnectedService {
}
