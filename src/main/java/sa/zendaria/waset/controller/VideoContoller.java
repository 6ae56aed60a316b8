/*
 * Static wrapper over the video Retrofit interface, fetching the whole list or one ten-item page
 * chosen by a zero-based page number.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import java.util.ArrayList;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.video.Video;
import sa.zendaria.waset.api.video.VideoApi;

public class VideoContoller {

    private static final int PAGE_LIMIT = 10;

    private static final VideoApi videiApi = EjarService.getInstance().getRetrofitAPIHandler().create(VideoApi.class);

    public static Flowable<ArrayList<Video>> getVideoList() {
        return videiApi.getVideoList();
    }

    public static Flowable<ArrayList<Video>> getVideoList(int page) {
        // For example, page 4 gives skip 40, so videos 40 through 49 are requested.
        int skip = page * PAGE_LIMIT;
        return videiApi.getVideoList(skip, PAGE_LIMIT);
    }

}
