/*
 * Shows the list of regulations, preferring the copy cached in DataCenter under "regulationList"
 * and fetching from RegulationController only when no cached copy exists. init must run first: it
 * creates the adapter over regulationList and wires the no-connection view so that regaining a
 * connection calls populate again. populate fetches on the io scheduler and handles results on the
 * main thread. It switches among the list, the progress indicator and the empty placeholder, and
 * caches a non-empty result. On failure while offline it falls back to the cache or to the
 * no-connection view.
 */
package sa.zendaria.waset.regulation;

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
import sa.zendaria.waset.api.regulation.Regulation;
import sa.zendaria.waset.controller.RegulationController;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.ConverterUtil;
import sa.zendaria.waset.helper.util.Util;

public class RegulationListFragment extends Fragment
{

    /**
     * Host activity from onAttach, used as the Context for DataCenter and dp conversion, and cast
     * to MainActivity in onResume.
     */
    private FragmentActivity mActivity;
    private RegulationAdapter regulationAdapter;
    private ArrayList<Regulation> regulationList;
    /**
     * Kept so that populate's callbacks can show the no-connection view inside the inflated
     * layout.
     */
    private View vParent;

    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.toolbar_title) TextView tvTitle;
    @BindView(R.id.v_progress) View vCircleProgress;
    @BindView(R.id.v_empty_list) View vEmptyPlaceHolder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        vParent = inflater.inflate(R.layout.helper_01_recycleview, container, false);
        ButterKnife.bind(this, vParent);

        if(isAdded())
        {
            // Must come before the cache check, because both branches use the adapter that init
            // creates.
            init();

            ArrayList<Regulation> localRegulationList = (ArrayList<Regulation>) DataCenter
                    .getInstance(mActivity).get("regulationList");

            // Only a missing cache entry triggers a network request; a cached list is shown as is,
            // with no refresh.
            if(localRegulationList == null)
            {
                populate();
            }
            else
            {
                vCircleProgress.setVisibility(View.GONE);
                vEmptyPlaceHolder.setVisibility(View.GONE);

                rvList.setVisibility(View.VISIBLE);

                regulationAdapter.addAll(localRegulationList);
            }
        }

        return vParent;
    }

    private void init()
    {
        // Adds 27dp of top padding and 24dp of bottom padding, converted for screen density; at
        // density 3, 27dp becomes 81px.
        rvList.setPadding(0, ConverterUtil.dpToPx(mActivity, 27), 0, ConverterUtil.dpToPx(mActivity, 24));

        rvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Stays visible until a load result or the cache branch hides it.
        vCircleProgress.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.rules));

        regulationList = new ArrayList<>();
        regulationAdapter = new RegulationAdapter(mActivity, this, regulationList);
        rvList.setAdapter(regulationAdapter);


        // Sets up the retry path: regaining a connection runs populate again, whose results are
        // appended through addAll.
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

    private void populate()
    {
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // views may be touched.
        RegulationController.getRegulationList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ArrayList<Regulation>>() {
                @Override
                public void accept(@NonNull ArrayList<Regulation> regulationListResponse) throws Exception {

                    // A response that arrives after the fragment is detached is dropped, since the
                    // views and mActivity must not be used then.
                    if(isAdded()) {

                        // An empty response shows the placeholder and writes nothing to the cache,
                        // so the next creation of the fragment asks the network again.
                        if(regulationListResponse.size() == 0)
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

                            regulationAdapter.addAll(regulationListResponse);
                            // Cached after display so that later creations of the fragment skip
                            // the request.
                            DataCenter.getInstance(mActivity).save("regulationList", regulationListResponse);

                        }


                    }


                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    if (isAdded()) {

                        // Offline: fall back to the cached list if there is one
                        if(!Util.isOnline(mActivity))
                        {
                            ArrayList<Regulation> localRegulationList = (ArrayList<Regulation>) DataCenter.getInstance(mActivity).get("regulationList");
                            if(localRegulationList == null) {
                                AppSpecificUtil.showNoConnectionView(vParent);
                            } else {
                                rvList.setVisibility(View.VISIBLE);
                                vEmptyPlaceHolder.setVisibility(View.GONE);
                                vCircleProgress.setVisibility(View.GONE);
                                regulationAdapter.addAll(localRegulationList);
                            }
                        }
                        else
                        {
                            // Online, a failed request shows the placeholder.
                            vCircleProgress.setVisibility(View.GONE);
                            vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                        }

                        // For HTTP error responses, the error body is read as JSON and its "code"
                        // field is looked up. Any failure doing so, including a missing field, is
                        // caught, so the callback does not throw.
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

        ((MainActivity)mActivity).getNavBar().setCurrentItem(3);

        // Reports "regulation" as the current analytics screen on every resume.
        DataCenter.getInstance(mActivity).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "regulation", null);
    }
}
