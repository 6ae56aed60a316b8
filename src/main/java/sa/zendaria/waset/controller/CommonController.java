/*
 * Static pass-through to the common Retrofit interface for city lists, violation names and
 * single-file multipart uploads.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.common.City;
import sa.zendaria.waset.api.common.CommonApi;
import sa.zendaria.waset.api.common.UploadResponse;

public class CommonController {

    /**
     * Created once, when the class first loads, from the Retrofit instance held by the shared
     * service singleton.
     */
    private static CommonApi commonApi = EjarService.getInstance().getRetrofitAPIHandler().create(CommonApi.class);

    public static Flowable<ArrayList<City>> getCityList() {
        return commonApi.getCityList();
    }

    public static Flowable<UploadResponse> uploadAttachment(MultipartBody.Part file) {
        return commonApi.uploadAttachment(file);
    }

    public static Flowable<ArrayList<String>> getViolationList() {
        return commonApi.getViolationList();
    }

}
