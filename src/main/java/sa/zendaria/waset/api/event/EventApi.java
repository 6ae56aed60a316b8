/*
 * Retrofit endpoints for events: the full list, or one page chosen by the skip and limit query
 * parameters.
 */
package sa.zendaria.waset.api.event;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EventApi {

  @GET("event/all")
  Flowable<ArrayList<Event>> getEventList();

  @GET("event")
  Flowable<ArrayList<Event>> getEventList(@Query("skip") int skip, @Query("limit") int limit);

}
