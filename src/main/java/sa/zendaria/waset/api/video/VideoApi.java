/*
 * Retrofit interface for videos, returning either every item or one page chosen by skip and limit.
 */
package sa.zendaria.waset.api.video;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoApi {

    @GET("video/all")
    Flowable<ArrayList<Video>> getVideoList();

    @GET("video")
    Flowable<ArrayList<Video>> getVideoList(@Query("skip") int skip, @Query("limit") int limit);

}
