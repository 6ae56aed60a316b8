/*
 * Contact-us request body: callers fill it through setters, and Gson writes the private fields
 * under their @SerializedName keys, so renaming a field in Java leaves the JSON unchanged.
 */
package sa.zendaria.waset.api.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the contact-us form. sender is 0 for a renter, 1 for a landlord and 2 for a
 * mediator.
 */
public class ContactUsObject {

    /**
     * An unset String stays null, and a default Gson instance leaves null fields out of the JSON
     * entirely.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("body")
    @Expose
    private String body;

    /**
     * An int that is never set goes out as 0, which the class comment maps to a renter.
     */
    @SerializedName("sender")
    @Expose
    private int sender;

    /**
     * Likewise sent as 0 when setFormType is never called.
     */
    @SerializedName("formType")
    @Expose
    private int formType;

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

}
