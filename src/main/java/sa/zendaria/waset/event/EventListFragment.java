/*
 * Lists events in a RecyclerView, fetched through EventController and cached in DataCenter under
 * the key "eventList". onCreateView binds the views and calls init, which configures the list,
 * starts a fetch and registers a callback that fetches again when the connection returns. If a
 * cached list exists, it is shown at once. populate runs the request on an IO thread and handles
 * the result on the main thread. A non-empty response is shown and saved to the cache, an empty
 * one shows the placeholder, and an error falls back to the cache only when the device is offline.
 * onResume selects navigation tab 4 and reports the "event" screen.
 */
package sa.zendaria.waset.event;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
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
import sa.zendaria.waset.api.event.Event;
import sa.zendaria.waset.controller.EventController;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.ConverterUtil;
import sa.zendaria.waset.helper.util.Util;

public class EventListFragment extends Fragment {

    private View vParent;
    private FragmentActivity mActivity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private EventAdapter eventAdapter;
    @BindView(R.id.v_progress)
    View vCircleProgress;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.v_empty_list)
    View vEmptyPlaceHolder;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * init resets this to an empty list. The lists actually shown come from the cache or from a
     * response, held in locals of the same name.
     */
    ArrayList<Event> eventList = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vParent = inflater.inflate(R.layout.helper_01_recycleview, container, false);
        ButterKnife.bind(this, vParent);

        if (isAdded()) {
            init();
            // Reads the list that populate saved after an earlier successful, non-empty fetch. It
            // is null if none was saved.
            ArrayList<Event> eventList = (ArrayList<Event>) DataCenter.getInstance(mActivity).get("eventList");

            if (eventList == null) {
                populate();
            } else {
                vCircleProgress.setVisibility(View.GONE);
                tvLoading.setText(getString(R.string.loading_list));
                vEmptyPlaceHolder.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                eventAdapter = new EventAdapter(mActivity, eventList);
                rvList.setAdapter(eventAdapter);
            }
        }
        return vParent;
    }

    private void init() {
        eventList = new ArrayList<Event>();
        // Adds 24 dp of top and bottom padding. Turning clipping off lets items scroll through
        // that padding instead of being cut off at its edge.
        rvList.setPadding(0, ConverterUtil.dpToPx(mActivity, 24), 0, ConverterUtil.dpToPx(mActivity, 24));
        rvList.setClipToPadding(false);
        rvList.setDrawingCacheEnabled(true);
        rvList.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready for reuse instead of rebinding them.
        rvList.setItemViewCacheSize(20);
        rvList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        populate();
        // The fetch started above delivers its results through observeOn(mainThread), so they
        // cannot arrive before this layout manager is set on the list.
        rvList.setLayoutManager(layoutManager);
        tvTitle.setText(getResources().getString(R.string.news));
        // When the connection returns, the list is fetched again. Losing the connection changes
        // nothing on screen.
        AppSpecificUtil.initNoConnectionView(vParent, new ConnectionListener() {
            @Override
            public void onConnectionGain() {
                populate();
            }

            @Override
            public void onConnectionLost() {
            }
        });

    }

    private void populate() {
        // The request runs on Schedulers.io(), and both callbacks are moved to the main thread
        // because they change views.
        EventController.getEventList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Event>>() {
                    @Override
                    public void accept(@NonNull ArrayList<Event> eventListResponse) throws Exception {

                        // Results can arrive after the fragment has been detached, when its views
                        // and mActivity should no longer be used.
                        if (isAdded()) {
                            // An empty response shows the placeholder and leaves any previously
                            // cached list in place.
                            if (eventListResponse.size() == 0) {
                                rvList.setVisibility(View.GONE);
                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                            } else {
                                rvList.setVisibility(View.VISIBLE);
                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.GONE);
                                eventAdapter = new EventAdapter(mActivity, eventListResponse);
                                rvList.setAdapter(eventAdapter);
                                // Only non-empty responses reach the cache, so the offline
                                // fallback and onCreateView never read an empty saved list.
                                DataCenter.getInstance(mActivity).save("eventList", eventListResponse);

                            }
                        }
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            // The cached list is used only when the device is offline. Other
                            // errors show the placeholder.
                            if (!Util.isOnline(mActivity)) {
                                ArrayList<Event> eventList =
                                        (ArrayList<Event>) DataCenter.getInstance(mActivity).get("eventList");
                                if (eventList == null) {
                                    // With no network and no cached list, the shared no-connection
                                    // view is shown in the parent layout.
                                    AppSpecificUtil.showNoConnectionView(vParent);
                                } else {
                                    rvList.setVisibility(View.VISIBLE);
                                    vEmptyPlaceHolder.setVisibility(View.GONE);
                                    vCircleProgress.setVisibility(View.GONE);
                                    eventAdapter = new EventAdapter(mActivity, eventList);
                                    rvList.setAdapter(eventAdapter);
                                }
                            } else {
                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                            }
                            // For HTTP errors, the error body is read as JSON and its "code"
                            // string is taken. Any failure while reading or parsing is caught, so
                            // the error handler itself does not throw.
                            if (throwable instanceof HttpException) {
                                ResponseBody body = ((HttpException) throwable).response().errorBody();
                                try {
                                    JSONObject jObjError = new JSONObject(body.string());
                                    switch (jObjError.getString("code")) {
                                        case "1200":
                                            break;
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }
                    }


                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity for this cast. onResume further requires it to be
        // MainActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mActivity).getNavBar().setCurrentItem(4);
        FirebaseAnalytics firebaseAnalytics = DataCenter.getInstance(getContext()).getmFirebaseAnalytics();
        firebaseAnalytics.setCurrentScreen(getActivity(), "event", null);
    }

    public static EventListFragment newInstance() {
        return new EventListFragment();
    }
}
