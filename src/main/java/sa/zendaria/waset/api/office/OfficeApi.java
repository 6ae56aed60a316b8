/*
 * Retrofit interface for office listings, all paged by skip and limit. The calls differ in filter:
 * no filter, nearness to a latitude and longitude, a city name, or a text query combined with
 * either a city or coordinates. The verified and sortName filters travel as plain strings, and the
 * values the app uses are the constants in OfficeController.
 */
package sa.zendaria.waset.api.office;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OfficeApi {

    /**
     * Plain paged fetch, with no location, verification or sort filter.
     */
    @GET("office")
    Flowable<ArrayList<Office>> getOfficeList(@Query("skip") int skip, @Query("limit") int limit);

    /**
     * Same endpoint as above, with coordinates, a verification filter and a sort order added as
     * query parameters.
     */
    @GET("office")
    Flowable<ArrayList<Office>> getOfficeList(@Query("skip") int skip,
                                              @Query("limit") int limit,
                                              @Query("latitude") double latitude,
                                              @Query("longitude") double longitude,
                                              @Query("verified") String verified,
                                              @Query("sortName") String sorted);

    /**
     * Filters by city name on its own endpoint; unlike the search calls, it takes no text query.
     */
    @GET("office/city")
    Flowable<ArrayList<Office>> getOfficeListInCity(@Query("skip") int skip,
                                                    @Query("limit") int limit,
                                                    @Query("city") String city,
                                                    @Query("verified") String verified,
                                                    @Query("sortName") String sorted);

    /**
     * Text search limited to one city; it shares its endpoint with searchByLocation and differs
     * only in sending a city name instead of coordinates.
     */
    @GET("office/search")
    Flowable<ArrayList<Office>> searchByCity(@Query("skip") int skip, @Query("limit") int limit,
                                             @Query("query") String query,
                                             @Query("city") String cityName,
                                             @Query("verified") String verified,
                                             @Query("sortName") String sorted);

    /**
     * Text search around a point, sending latitude and longitude in place of a city name.
     */
    @GET("office/search")
    Flowable<ArrayList<Office>> searchByLocation(@Query("skip") int skip, @Query("limit") int limit,
                                                 @Query("query") String query,
                                                 @Query("latitude") double latitude,
                                                 @Query("longitude") double longitude,
                                                 @Query("verified") String verified,
                                                 @Query("sortName") String sorted);

}
