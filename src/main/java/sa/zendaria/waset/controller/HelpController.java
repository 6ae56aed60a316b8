/*
 * Static wrapper that sends contact requests and complaint reports through a single Retrofit
 * interface and hands back the server's status response as a Flowable.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.common.StatusResponse;
import sa.zendaria.waset.api.help.ContactUsObject;
import sa.zendaria.waset.api.help.ReportForm;
import sa.zendaria.waset.api.help.helpApi;

public class HelpController {

    private static final helpApi HELP_API = EjarService.getInstance().getRetrofitAPIHandler().create(helpApi.class);

    public static Flowable<StatusResponse> sendContactUsRequest(ContactUsObject contactUsObject) {
        return HELP_API.sendContactUsRequest(contactUsObject);
    }

    public static Flowable<StatusResponse> sendReport(ReportForm reportForm) {
        return HELP_API.sendReport(reportForm);
    }

}
