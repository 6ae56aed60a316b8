/*
 * Gson model of a city with English and Arabic names; both getters return an empty string instead
 * of null when a name is missing from the JSON.
 */
package sa.zendaria.waset.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

  @Expose
  @SerializedName("cityNameEnglish")
  private String cityNameEnglish;

  @Expose
  @SerializedName("cityNameArabic")
  private String cityNameArabic;

  public String getCityNameEnglish() {
    return null != cityNameEnglish ? cityNameEnglish : "";
  }

  public void setCityNameEnglish(String cityNameEnglish) {
    this.cityNameEnglish = cityNameEnglish;
  }

  public String getCityNameArabic() {
    return null != cityNameArabic ? cityNameArabic : "";
  }

  public void setCityNameArabic(String cityNameArabic) {
    this.cityNameArabic = cityNameArabic;
  }

}
