/*
 * A mutable holder for four URL strings. Each has a plain getter and setter with no validation,
 * and any URL that is never set stays null.
 */
package im.wink.app.messenger.bean;

public class BackUpBean {
    /**
     * The setters store whatever reference they receive, so an empty or malformed string passes
     * through unchanged.
     */
    private String shareUrl;
    private String nsUrl;
    private String dcUrl;
    private String updateUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNsUrl() {
        return nsUrl;
    }

    public void setNsUrl(String nsUrl) {
        this.nsUrl = nsUrl;
    }

    public String getDcUrl() {
        return dcUrl;
    }

    public void setDcUrl(String dcUrl) {
        this.dcUrl = dcUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

}
