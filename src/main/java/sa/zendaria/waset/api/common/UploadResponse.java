package sa.zendaria.waset.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an upload: the name the server stored the file under, or an empty string.
 */
public class UploadResponse {

  @Expose
  @SerializedName("fileName")
  private String fileName;

  public String getFileName() {
    return null != fileName ? fileName : "";
  }

}
