package internal.luck.core.Analytics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import lib.luck.core.Analytics.EventTracker;

/**
 * The Gson type of a luck event's parameters, as the page sends them: a map of strings.
 */
public class EventParamsType extends TypeToken<Map<String, String>> {
    public EventParamsType(EventTracker tracker) {
    }
}
