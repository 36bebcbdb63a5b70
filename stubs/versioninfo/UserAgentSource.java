// Stand-in for Firebase's UserAgentPublisher component key (platform info).
package versioninfo;

public interface UserAgentSource {
}
