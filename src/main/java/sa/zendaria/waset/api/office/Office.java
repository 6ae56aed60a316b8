/*
 * Gson model of an office that also serves as a map cluster item: getPosition, getTitle and
 * getSnippet build the marker from the parsed coordinates, the name and the district-city address.
 * Every String getter maps null to "", so the address, the marker text, equals and hashCode never
 * meet null.
 */
package sa.zendaria.waset.api.office;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A real-estate office and a map cluster item. String getters return "" for missing fields; two
 * offices are equal when their ids are, so favourites survive a JSON round trip.
 */
public class Office implements ClusterItem {

    @SerializedName("raID")
    @Expose
    private String id;

    @SerializedName("raName")
    @Expose
    private String name;

    @SerializedName("raPhone")
    @Expose
    private String phoneNumber;

    @SerializedName("cityNameArabic")
    @Expose
    private String cityNameArabic;

    @SerializedName("districtNameArabic")
    @Expose
    private String districtNameArabic;

    /**
     * A missing "verified" key leaves the default false.
     */
    @SerializedName("verified")
    @Expose
    private boolean verified;

    /**
     * Missing coordinates stay 0.0, which puts such an office at latitude 0, longitude 0 on the
     * map.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    public String getName() {
        return name != null ? name : "";
    }

    public String getPhoneNumber() {
        return phoneNumber != null ? phoneNumber : "";
    }

    public String getCityNameArabic() {
        return cityNameArabic != null ? cityNameArabic : "";
    }

    public String getDistrictNameArabic() {
        return districtNameArabic != null ? districtNameArabic : "";
    }

    /**
     * District and city, e.g. "العليا، الرياض".
     */
    public String getFullAddress() {
        // With both parts missing, this yields only the separator "، ".
        return getDistrictNameArabic() + "، " + getCityNameArabic();
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * "true" or "false", the strings of OfficeController.VERIFIED and NOT_VERIFIED.
     */
    public String getVerifiationType() {
        return String.valueOf(verified);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is built from the current fields on each call.
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getSnippet() {
        return getFullAddress();
    }

    @Override
    public boolean equals(Object obj) {
        // The comparison goes through getId, so two offices that both lack an id map to "" and
        // count as equal.
        return obj instanceof Office && getId().equals(((Office) obj).getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same id string that equals compares, so the two agree in sets and maps.
        return getId().hashCode();
    }

    private String getId() {
        return id != null ? id : "";
    }
}
