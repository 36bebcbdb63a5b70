package analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

/**
 * Reports a named event to AppMetrica.
 */
public final class AnalyticsLogger {

    public static void logEvent(String name) {
        YandexMetrica.reportEvent(name, new HashMap<>());
    }
}
