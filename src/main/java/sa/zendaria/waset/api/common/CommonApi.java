/*
 * Retrofit endpoints for shared data: multipart upload of one file part, the city list and the
 * violation name list, each delivered as an RxJava Flowable.
 */
package sa.zendaria.waset.api.common;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface CommonApi {

  @POST("upload")
  @Multipart
  Flowable<UploadResponse> uploadAttachment(@Part MultipartBody.Part file);

  @GET("city/all")
  Flowable<ArrayList<City>> getCityList();

  @GET("violation")
  Flowable<ArrayList<String>> getViolationList();
}
