package ad.unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the events and impressions reported to an ad unit, each as "data x weight", in order.
 */
public class Tracker {
    private final List<String> events = new ArrayList<>();
    private final List<String> impressions = new ArrayList<>();

    public synchronized void recordEvent(String data, double weight) {
        events.add(data + " x " + weight);
    }

    public synchronized void recordImpression(String data, double weight) {
        impressions.add(data + " x " + weight);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> getImpressions() {
        return new ArrayList<>(impressions);
    }
}
