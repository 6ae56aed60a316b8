/*
 * Shows the video library list. On creation it uses the list cached in DataCenter under
 * "videoList" only when that entry exists and the device is online. Otherwise populate requests
 * the list from VideoContoller on the io scheduler and handles it on the main thread. A non-empty
 * response replaces the adapter and is cached, and an empty one shows the placeholder. A failure
 * shows the no-connection view when offline or the placeholder when online, and regaining a
 * connection, wired in init, calls populate again.
 */
package sa.zendaria.waset.videos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.video.Video;
import sa.zendaria.waset.controller.VideoContoller;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.Util;

public class VideoListFragment extends Fragment
{

    /**
     * Root of the inflated layout, kept so that the error callback can show the no-connection view
     * inside it.
     */
    private View vParent;



    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.v_progress)
    View vCircleProgress;

    @BindView(R.id.v_empty_list)
    View vEmptyPlaceHolder;

    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.tv_loading)
    TextView tvLoading;

    private FragmentActivity mActivity;

    /**
     * Replaced, not appended to, on each successful load, so a repeated populate shows only the
     * newest list.
     */
    private VideoAdapter videoAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        vParent = inflater.inflate(R.layout.helper_01_recycleview, container, false);

        ButterKnife.bind(this, vParent);

        if(isAdded())
        {
            init();

            // Being offline with a cached list still leads to populate, where a failed request
            // while offline shows the no-connection view instead of the cached list.
            if(DataCenter.getInstance(mActivity).get("videoList") != null && Util.isOnline(mActivity))
            {
                rvList.setVisibility(View.VISIBLE);

                vCircleProgress.setVisibility(View.GONE);
                vEmptyPlaceHolder.setVisibility(View.GONE);

                // The adapter is built directly from the cached value through an unchecked cast.
                videoAdapter = new VideoAdapter(mActivity, (ArrayList<Video>)DataCenter.getInstance(mActivity).get("videoList"));
                rvList.setAdapter(videoAdapter);
            }
            else
            {
                populate();
            }

        }

        return vParent;
    }

    private void init()
    {
        rvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));


        tvTitle.setText(getResources().getString(R.string.video_library));

        // Regaining a connection requests the list again.
        AppSpecificUtil.initNoConnectionView(vParent, new ConnectionListener() {
            @Override
            public void onConnectionGain() {

                populate();
            }
            @Override
            public void onConnectionLost() {
            }
        });



        // This manager is set last, so it is the one the list uses; it is vertical and not
        // reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);

    }

    private void populate()
    {
        // The request runs on the io scheduler and both callbacks run on the main thread.
        VideoContoller.getVideoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Video>>() {
                    @Override
                    public void accept(@NonNull ArrayList<Video> videoListResponse) throws Exception {

                        // Results that arrive after the fragment is detached are ignored, since
                        // the views and mActivity may be gone.
                        if(isAdded())
                        {
                            // An empty response leaves the cache untouched, so the next creation
                            // repeats the request.
                            if(videoListResponse.size() == 0)
                            {
                                rvList.setVisibility(View.GONE);

                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                rvList.setVisibility(View.VISIBLE);

                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.GONE);


                                // A new adapter is built for each response rather than updating
                                // the old one.
                                videoAdapter = new VideoAdapter(mActivity, videoListResponse);
                                rvList.setAdapter(videoAdapter);

                                // Saved so that a later creation while online can skip the
                                // request.
                                DataCenter.getInstance().save("videoList", videoListResponse);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {

                            // Unlike the regulation list, this failure path has no fallback to the
                            // cached list.
                            if(!Util.isOnline(mActivity))
                            {
                                AppSpecificUtil.showNoConnectionView(vParent);
                            }
                            else
                            {
                                // Online, a failed request shows the placeholder.
                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                            }

                            // For HTTP errors, the error body is parsed as JSON and its "code"
                            // field is read. Any failure doing so is caught and ignored, so the
                            // callback does not throw.
                            if (throwable instanceof HttpException) {

                                ResponseBody body = ((HttpException) throwable).response().errorBody();

                                try {
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    switch (jsonObject.getString("code")) {
                                        case "1200":
                                            break;

                                        default:
                                            break;
                                    }
                                } catch (Throwable e) {

                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mActivity = (FragmentActivity)context;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)mActivity).getNavBar().setCurrentItem(1);
        // Reports "video" as the current analytics screen on every resume.
        DataCenter.getInstance(getContext()).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "video", null);
    }


}
