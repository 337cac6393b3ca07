package ad.unit;

/**
 * One ad unit, found by name, with the tracker that records what is reported to it.
 */
public class AdUnit {
    private final String name;
    private final Tracker tracker = new Tracker();

    public AdUnit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Tracker getTracker() {
        return tracker;
    }
}
