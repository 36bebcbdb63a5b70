// Stand-in for Firebase's heartbeat consumer (usage).
package usage;

public interface UsageConsumer {
}
