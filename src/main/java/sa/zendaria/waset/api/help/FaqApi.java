/*
 * Retrofit interface for FAQ entries: two calls fetch the whole list from the same endpoint, and a
 * third pages through it by skip and limit.
 */
package sa.zendaria.waset.api.help;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FaqApi {

    @GET("faq/all")
    Flowable<ArrayList<FaqItem>> getAllFaqList();

    @GET("faq/all")
    Flowable<ArrayList<FaqItem>> getFaqList();

    @GET("faq")
    Flowable<ArrayList<FaqItem>> getFaqList(@Query("skip") int skip, @Query("limit") int limit);

}
