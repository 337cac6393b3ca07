/*
 * A plain holder for one configured ad unit: its ad unit id and the name of the network that
 * serves it.
 */
package os.sdk.ad.med.ad;

public class AdInfo {
    private String adId;
    private String network;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getNetwork() {
        return this.network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
