/*
 * Pairs an uploaded image's server-side name with its local name. The getters turn null into an
 * empty string. Equality and hashing use only the server name, so two images with the same server
 * name count as equal in lists and sets.
 */
package sa.zendaria.waset.help.report;

public class UploadedImage {
    private String serverName;
    private String localName;

    public UploadedImage (String server, String local) {
        this.serverName = server;
        this.localName = local;
    }

    public String getServerName() {
        return serverName != null ? serverName : "";
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLocalName() {
        return localName != null ? localName : "";
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UploadedImage && ((UploadedImage) obj).getServerName().equals(getServerName());
    }

    @Override
    public int hashCode() {
        return getServerName().hashCode();
    }
}
