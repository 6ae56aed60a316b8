/*
 * Static wrapper over the FAQ Retrofit interface with fixed pages of twenty, plus two unpaged
 * calls that reach the same all-entries endpoint.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import java.util.ArrayList;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.help.FaqApi;
import sa.zendaria.waset.api.help.FaqItem;

public class FaqController {

    private static final int PAGE_LIMIT = 20;

    private static final FaqApi faqApi = EjarService.getInstance().getRetrofitAPIHandler().create(FaqApi.class);

    public static Flowable<ArrayList<FaqItem>> getAllFaqList() {
        return faqApi.getAllFaqList();
    }

    public static Flowable<ArrayList<FaqItem>> getFaqList() {
        return faqApi.getFaqList();
    }

    public static Flowable<ArrayList<FaqItem>> getFaqList(int page) {
        // For example, page 3 gives skip 60 and limit 20, so the server returns entries 60 through
        // 79.
        int skip = page * PAGE_LIMIT;
        return faqApi.getFaqList(skip, PAGE_LIMIT);
    }

}
