/*
 * Gson model of one event, mapped from snake_case JSON keys through @SerializedName. Each getter
 * replaces a missing field with an empty value: an empty string, a new Image or a new empty list,
 * so callers can skip null checks. The setters store whatever they are given, including null, and
 * the getters then mask it.
 */
package sa.zendaria.waset.api.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import sa.zendaria.waset.api.common.Image;

public class Event {

  @Expose
  @SerializedName("event_id")
  private String eventId;

  @Expose
  @SerializedName("event_title")
  private String eventTitle;

  @Expose
  @SerializedName("event_date")
  private String eventDate;

  @Expose
  @SerializedName("event_main_image")
  private Image eventMainImage;

  @Expose
  @SerializedName("event_details")
  private String eventDetails;

  @Expose
  @SerializedName("event_image_gallery")
  private ArrayList<Image> eventImageGallery;

  @Expose
  @SerializedName("event_video_youtube")
  private String eventVideoYoutube;

  /**
   * Attachments arrive as one string rather than a list.
   */
  @Expose
  @SerializedName("event_attachments")
  private String eventAttachments;


  public String getEventId() {
    return null != eventId ? eventId : "";
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public String getEventTitle() {
    return null != eventTitle ? eventTitle : "";
  }

  public void setEventTitle(String eventTitle) {
    this.eventTitle = eventTitle;
  }

  public String getEventDate() {
    return null != eventDate ? eventDate : "";
  }

  public void setEventDate(String eventDate) {
    this.eventDate = eventDate;
  }

  public Image getEventMainImage() {
    // The fallback Image is new on each call and never stored, so changes to it do not persist in
    // the event.
    return null != eventMainImage ? eventMainImage : new Image();
  }

  public void setEventMainImage(Image eventMainImage) {
    this.eventMainImage = eventMainImage;
  }

  public String getEventDetails() {
    return null != eventDetails ? eventDetails : "";
  }

  public void setEventDetails(String eventDetails) {
    this.eventDetails = eventDetails;
  }

  public ArrayList<Image> getEventImageGallery() {
    // When the gallery is absent a fresh empty list is returned; adding to it leaves the event
    // unchanged.
    return null != eventImageGallery && eventImageGallery instanceof ArrayList ? eventImageGallery : new ArrayList<>();
  }

  public void setEventImageGallery(ArrayList<Image> eventImageGallery) {
    this.eventImageGallery = eventImageGallery;
  }

  public String getEventVideoYoutube() {
    return null != eventVideoYoutube ? eventVideoYoutube : "";
  }

  public void setEventVideoYoutube(String eventVideoYoutube) {
    this.eventVideoYoutube = eventVideoYoutube;
  }

  public String getEventAttachments() {
    return null != eventAttachments ? eventAttachments : "";
  }

  public void setEventAttachments(String eventAttachments) {
    this.eventAttachments = eventAttachments;
  }

}
