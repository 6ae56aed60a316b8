/*
 * Gson model for a complaint about a named business, sent as the JSON body of the report request.
 * It holds the business's identity and address, its coordinates, a list of violation strings with
 * free-text details, attachment strings and the complainant's contact fields. Callers fill it
 * through setters before posting. Its getters never return null: strings fall back to an empty
 * string and lists to a new empty list.
 */
package sa.zendaria.waset.api.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportForm {

    /**
     * Every serialized key matches the field name exactly, so renaming a field alone keeps the
     * JSON unchanged while renaming a key changes the wire format.
     */
    @SerializedName("raID")
    @Expose
    private String raID;

    @SerializedName("raName")
    @Expose
    private String raName;

    @SerializedName("raCommercialRegister")
    @Expose
    private String raCommercialRegister;

    @SerializedName("raCity")
    @Expose
    private String raCity;

    @SerializedName("raDistrict")
    @Expose
    private String raDistrict;

    @SerializedName("raStreet")
    @Expose
    private String raStreet;

    @SerializedName("raPhone")
    @Expose
    private String raPhone;

    /**
     * Primitive doubles have no null, so an unset or absent coordinate reads and serializes as 0.0
     * rather than being left out.
     */
    @SerializedName("raLatitude")
    @Expose
    private double raLatitude;

    @SerializedName("raLongitude")
    @Expose
    private double raLongitude;

    /**
     * Starts as null rather than an empty list, so until setViolations is called Gson finds
     * nothing to write for this key by default.
     */
    @SerializedName("violations")
    @Expose
    private ArrayList<String> violations = null;

    @SerializedName("violationDetails")
    @Expose
    private String violationDetails;

    /**
     * Null until setAttachments is called; the getter below hides that from readers.
     */
    @SerializedName("attachments")
    @Expose
    private ArrayList<String> attachments = null;

    @SerializedName("complainantName")
    @Expose
    private String complainantName;

    @SerializedName("complainantPhone")
    @Expose
    private String complainantPhone;

    /**
     * A null ID reads as an empty string, the same fallback every string getter in this class
     * uses.
     */
    public String getRaID() {
        return raID != null ? raID : "";
    }

    public void setRaID(String raID) {
        this.raID = raID;
    }

    public String getRaName() {
        return raName != null ? raName : "";
    }

    public void setRaName(String raName) {
        this.raName = raName;
    }

    public String getRaPhone() {
        return raPhone != null ? raPhone : "";
    }

    public void setRaPhone(String raPhone) {
        this.raPhone = raPhone;
    }

    public String getRaCommercialRegister() {
        return raCommercialRegister != null ? raCommercialRegister : "";
    }

    public void setRaCommercialRegister(String raCommercialRegister) {
        this.raCommercialRegister = raCommercialRegister;
    }

    public String getRaCity() {
        return raCity != null ? raCity : "";
    }

    public void setRaCity(String raCity) {
        this.raCity = raCity;
    }

    public String getRaDistrict() {
        return raDistrict != null ? raDistrict : "";
    }

    public void setRaDistrict(String raDistrict) {
        this.raDistrict = raDistrict;
    }

    public String getRaStreet() {
        return raStreet != null ? raStreet : "";
    }

    public void setRaStreet(String raStreet) {
        this.raStreet = raStreet;
    }

    /**
     * Returns the raw primitive; a coordinate that was never set comes back as 0.0, with no way to
     * tell it from a real zero.
     */
    public double getRaLatitude() {
        return raLatitude;
    }

    public void setRaLatitude(double raLatitude) {
        this.raLatitude = raLatitude;
    }

    public double getRaLongitude() {
        return raLongitude;
    }

    public void setRaLongitude(double raLongitude) {
        this.raLongitude = raLongitude;
    }

    /**
     * When the field is null a fresh empty list is returned but not stored, so items added to that
     * list are lost; to record violations, build a list and pass it to setViolations.
     */
    public ArrayList<String> getViolations() {
        return violations != null ? violations : new ArrayList<>();
    }

    public void setViolations(ArrayList<String> violations) {
        this.violations = violations;
    }

    public String getViolationDetails() {
        return violationDetails != null ? violationDetails : "";
    }

    public void setViolationDetails(String violationDetails) {
        this.violationDetails = violationDetails;
    }

    /**
     * Same rule as getViolations: additions to the list returned while the field is null are not
     * kept.
     */
    public ArrayList<String> getAttachments() {
        return attachments != null ? attachments : new ArrayList<>();
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }

    public String getComplainantName() {
        return complainantName != null ? complainantName : "";
    }

    public void setComplainantName(String complainantName) {
        this.complainantName = complainantName;
    }

    public String getComplainantPhone() {
        return complainantPhone != null ? complainantPhone : "";
    }

    public void setComplainantPhone(String complainantPhone) {
        this.complainantPhone = complainantPhone;
    }

}
