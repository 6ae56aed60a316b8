/*
 * Retrofit interface that posts either a report form or a contact request as a JSON body, each
 * answered with a status response.
 */
package sa.zendaria.waset.api.help;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import sa.zendaria.waset.api.common.StatusResponse;

public interface helpApi {

    @POST("complaint")
    Flowable<StatusResponse> sendReport(@Body ReportForm complain);

    @POST("contact")
    Flowable<StatusResponse> sendContactUsRequest(@Body ContactUsObject contactUsObject);

}
