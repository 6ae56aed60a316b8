/*
 * Gson model for one regulation entry: an id, a title, details text and an attachments value, each
 * mapped from a snake-case JSON key.
 */
package sa.zendaria.waset.api.regulation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Regulation {

    @SerializedName("regulation_id")
    @Expose
    private String regulationId;

    @SerializedName("regulation_title")
    @Expose
    private String regulationTitle;

    @SerializedName("regulation_details")
    @Expose
    private String regulationDetails;

    /**
     * Attachments arrive as a single string, not a list, unlike the attachments field of the
     * report form.
     */
    @SerializedName("regulation_attachments")
    @Expose
    private String regulationAttachments;

    /**
     * Unlike the other getters, a missing id falls back to the string "0" rather than an empty
     * string, so code that checks for an empty id will not catch it here.
     */
    public String getRegulationId() {
        return regulationId != null ? regulationId : "0";
    }

    public void setRegulationId(String regulationId) {
        this.regulationId = regulationId;
    }

    /**
     * The remaining getters return an empty string when the JSON left the key out.
     */
    public String getRegulationTitle() {
        return regulationTitle != null ? regulationTitle : "";
    }

    public void setRegulationTitle(String regulationTitle) {
        this.regulationTitle = regulationTitle;
    }

    public String getRegulationDetails() {
        return regulationDetails != null ? regulationDetails : "";
    }

    public void setRegulationDetails(String regulationDetails) {
        this.regulationDetails = regulationDetails;
    }

    public String getRegulationAttachments() {
        return regulationAttachments != null ? regulationAttachments : "";
    }

    public void setRegulationAttachments(String regulationAttachments) {
        this.regulationAttachments = regulationAttachments;
    }

}
