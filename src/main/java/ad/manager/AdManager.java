package ad.manager;

import java.util.ArrayList;
import java.util.List;

import ad.unit.AdUnit;

/**
 * The ad units that the report tasks report to. There is no instance until a caller creates one.
 */
public class AdManager {
    private static AdManager instance;
    private final List<AdUnit> adUnits;

    private AdManager(List<AdUnit> adUnits) {
        this.adUnits = new ArrayList<>(adUnits);
    }

    public static AdManager create(List<AdUnit> adUnits) {
        instance = new AdManager(adUnits);
        return instance;
    }

    public static AdManager getInstance() {
        return instance;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }
}
