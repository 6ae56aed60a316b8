/*
 * Gson model for one library video; each getter maps a missing field to "", so callers can test
 * isEmpty instead of null.
 */
package sa.zendaria.waset.api.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One library video: a YouTube link and a thumbnail URL. Getters return "" for missing fields.
 */
public class Video {

    @SerializedName("video_id")
    @Expose
    private String videoId;

    @SerializedName("video_title")
    @Expose
    private String videoTitle;

    @SerializedName("video_url")
    @Expose
    private String videoUrl;

    @SerializedName("video_thumbnail")
    @Expose
    private String videoThumbnail;

    public String getVideoTitle() {
        return videoTitle != null ? videoTitle : "";
    }

    /**
     * An empty result means the JSON had no link.
     */
    public String getVideoUrl() {
        return videoUrl != null ? videoUrl : "";
    }

    /**
     * Likewise "" when the thumbnail key is absent.
     */
    public String getVideoThumbnail() {
        return videoThumbnail != null ? videoThumbnail : "";
    }

}
