/*
 * Retrofit interface for regulations, offering either the full list or one page chosen by skip and
 * limit.
 */
package sa.zendaria.waset.api.regulation;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegulationApi {

    @GET("regulation/all")
    Flowable<ArrayList<Regulation>> getRegulationList();

    @GET("regulation")
    Flowable<ArrayList<Regulation>> getRegulationList(@Query("skip") int skip, @Query("limit") int limit);

}
