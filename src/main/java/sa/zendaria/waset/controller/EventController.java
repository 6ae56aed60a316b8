/*
 * Static wrapper over the event Retrofit interface that turns a page number into skip and limit,
 * or fetches every event.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import java.util.ArrayList;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.event.Event;
import sa.zendaria.waset.api.event.EventApi;

public class EventController {

    private static final int PAGE_LIMIT = 10;

    final static EventApi eventApi = EjarService.getInstance().getRetrofitAPIHandler().create(EventApi.class);

    public static Flowable<ArrayList<Event>> getEventList() {
        return eventApi.getEventList();
    }

    public static Flowable<ArrayList<Event>> getEventList(int page) {
        // Pages are zero-based with ten items each; for example, page 2 gives skip 20 and fetches
        // events 20 through 29.
        int skip = page * PAGE_LIMIT;
        return eventApi.getEventList(skip, PAGE_LIMIT);
    }

}
