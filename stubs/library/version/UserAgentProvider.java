// Stand-in for Firebase's UserAgentPublisher (platform info).
package library.version;

public interface UserAgentProvider {
    String getUserAgent();
}
