package sa.zendaria.waset.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image reference; a missing URL reads as an empty string.
 */
public class Image {

  @Expose
  @SerializedName("src")
  private String src;

  public String getSrc() {
    return null != src ? src : "";
  }

}
