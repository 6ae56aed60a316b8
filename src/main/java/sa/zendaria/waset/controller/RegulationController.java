/*
 * Static wrapper over the regulation Retrofit interface, fetching either one page of twenty or the
 * whole list.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import java.util.ArrayList;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.regulation.Regulation;
import sa.zendaria.waset.api.regulation.RegulationApi;

public class RegulationController {

    private static final int PAGE_LIMIT = 20;

    private static RegulationApi regulationApi = EjarService.getInstance().getRetrofitAPIHandler().create(RegulationApi.class);

    public static Flowable<ArrayList<Regulation>> getRegulationList(int page) {
        // For example, page 1 gives skip 20 and limit 20, which is the second page, since the
        // first is page 0.
        int skip = page * PAGE_LIMIT;
        return regulationApi.getRegulationList(skip, PAGE_LIMIT);
    }

    public static Flowable<ArrayList<Regulation>> getRegulationList() {
        return regulationApi.getRegulationList();
    }

}
