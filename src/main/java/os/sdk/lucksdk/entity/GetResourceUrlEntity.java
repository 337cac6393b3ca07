/*
 * Gson maps the resource URL response onto this class. LuckMgr treats code 0 as success and then
 * reads data.resourceUrl. Any other code is ignored.
 */
package os.sdk.lucksdk.entity;

public class GetResourceUrlEntity {

    public int code;
    /**
     * Typed as Object so that Gson accepts any JSON shape here, whether string, object or null.
     */
    public Object errmsg;
    /**
     * When code is 0 but data is missing, LuckMgr's getData() call fails with an exception, which
     * its catch reports as a failure.
     */
    public UrlDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(Object errmsg) {
        this.errmsg = errmsg;
    }

    public UrlDataBean getData() {
        return data;
    }

    public void setData(UrlDataBean data) {
        this.data = data;
    }

    public static class UrlDataBean {

        public String resourceUrl;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }
    }

}
