package sa.zendaria.waset.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a posted form: "success" or "failure"; a missing status reads as an empty string.
 */
public class StatusResponse {

  @Expose
  @SerializedName("status")
  private String status;

  public String getStatus() {
    return null != status ? status : "";
  }

}
