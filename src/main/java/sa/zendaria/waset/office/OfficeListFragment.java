/*
 * Shows a paged list of offices that the user narrows by city or by the device's current location,
 * by a free-text query, by verification state, and by name or distance order, and can swap for a
 * favorites list held in DataCenter. Every change of criteria runs clearList and then loadData,
 * which picks one of four OfficeController requests from type and appends each page to both
 * officeAdapter and officeList. listVersion is captured when a request starts and raised by
 * clearList, so a late response never lands in a list that was cleared after it was asked for. The
 * first two pages, the page index, the city list and the chosen city are saved in DataCenter, and
 * onCreateView rebuilds the screen from them when they are present. Location access runs through
 * the permission result, the GPS icon's click handler and single SmartLocation fixes, and a
 * successful fix from the icon ends in selectLocation.
 */
package sa.zendaria.waset.office;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.squareup.picasso.Picasso;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.rx.ObservableFactory;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.common.City;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.controller.CommonController;
import sa.zendaria.waset.controller.OfficeController;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.customViews.HideFirstElementAdapter;
import sa.zendaria.waset.helper.customViews.NestedScroll;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.FragmentUtil;
import sa.zendaria.waset.helper.util.LocationUtil;
import sa.zendaria.waset.helper.util.UiUtil;
import sa.zendaria.waset.helper.util.Util;

/**
 * A support-library Fragment that is also the click listener for the three verification filter
 * views. Every view field comes from the ButterKnife binding made in onCreateView, so no bound
 * field may be touched before that call.
 */
public class OfficeListFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sp_city)
    Spinner spCity;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_orderby_first_option)
    TextView tvOrderByFirstOption;
    @BindView(R.id.tv_orderby_sec_option)
    TextView tvOrderBySecOption;
    @BindView(R.id.el_orderby_option)
    ExpandableLinearLayout elOrderByOption;
    @BindView(R.id.tv_verification_all)
    TextView tvVerificationAll;
    @BindView(R.id.tv_verification_verified)
    TextView tvVerificationVefied;
    @BindView(R.id.tv_verification_not_verified)
    TextView tvVerificationNotVerfied;
    @BindView(R.id.el_type_option)
    ExpandableLinearLayout elTypeOptions;
    @BindView(R.id.v_verified)
    TextView vVerified;
    @BindView(R.id.v_favorite)
    View vFavorite;
    @BindView(R.id.fab_flip)
    FloatingActionButton fabFlip;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.v_empty_list)
    View vEmptyPlaceHolder;
    @BindView(R.id.v_progress)
    View vProgress;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_gps)
    ImageView ivGps;
    @BindView(R.id.pv_location)
    View pvLocation;

    @BindView(R.id.hScroll)
    HorizontalScrollView hScroll;
    @BindView(R.id.tv_city_chosen)
    TextView tvCityChoosen;
    String selectedType = "";
    /**
     * Label text of the sort now shown in the first order-by view. The second option's click
     * handler compares it with the order_by_name string to decide which sort was picked.
     */
    String selectedOrderBy = "";
    private FragmentActivity mActivity;
    private OfficeAdapter officeAdapter;
    private ArrayList<Office> officeList;
    private ArrayList<String> mCityStringList;
    /**
     * Zero-based page index sent with each request. It is raised by each paging scroll and reset
     * to 0 by clearList and by GPS state changes. Only values below 2 are saved, so the restored
     * index always matches the cached pages 0 and 1.
     */
    private int pageNumber = 0;
    private boolean isLocationServiceEnabled = false;
    private boolean isLocationServicePermissionGranted = false;
    /**
     * Running count of offices appended since the last clearList, restored cache rows included. It
     * is raised before each adapter.addAll call, and a total of 0 after a response switches to the
     * empty placeholder.
     */
    private int itemCount = 0;
    /**
     * Selects the request branch in loadData. Search typing, sort choice, city choice and GPS
     * state each rewrite it, so it must be set before loadData runs.
     */
    private int type = OfficeController.TYPE_BY_CITY; // 0-> normal ,1->current location, 2-> ra & city, 3-> ra & location
    /**
     * Holds either a city name from the spinner or the current_location string, which
     * isCurrentLocationSelected tests for. It is persisted under the mSelectedCity key so the
     * choice survives recreation of the view.
     */
    private String mSelectedCity = "";
    /**
     * "asc" for name order and null for distance order. It is sent with every OfficeController
     * call, and the favorites comparator reads null as sort by distance and any other value as
     * sort by name.
     */
    private String mSortName = "";
    /**
     * One of "both", "true" or "false", set by onClick. It is sent with every request and matched
     * by string equality against each favorite's verification type.
     */
    private String mVerificationType = "";
    /**
     * Raw, untrimmed text of the search box; only the two search request types send it.
     */
    private String mQuery = "";
    /**
     * Gates the paging scroll listener. It is false while the favorites list is shown, so
     * scrolling then loads no server pages.
     */
    private boolean isApiCall = true;
    /**
     * Set when populateCityList finds current location selected. The next spinner event at
     * position 0 then clicks the GPS icon once and clears this flag.
     */
    private boolean isCurrentLocation = false;
    /**
     * True while the favorites list replaces the server list. The filter and sort handlers then
     * re-filter the favorites locally instead of calling loadData.
     */
    private boolean isFavoriteListVisible = false;
    /**
     * Grows with each clearList, so a page asked for before the list was cleared is not added to it.
     */
    private int listVersion = 0;
    private View vParent;
    /**
     * Fallback city used whenever current location cannot be: no permission, location services
     * off, or a saved current_location entry passed to initCitySelection.
     */
    private final String defaultCity = "الرياض";

    /**
     * Inflates and binds the layout, runs init, then restores the spinner and the office rows from
     * DataCenter when an earlier session saved them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before init, because init touches nearly every bound field.
        vParent = inflater.inflate(R.layout.fragment_01_office_list, container, false);
        ButterKnife.bind(this, vParent);
        // init and every later step use mActivity from onAttach; nothing is set up unless the
        // fragment is attached.
        if (isAdded()) {
            init();
            // A saved city list means populateCityList has run before. Without it the spinner is
            // filled from the server; with it the spinner is rebuilt from the cache and no request
            // is made.
            ArrayList<String> cityList = (ArrayList<String>) DataCenter.getInstance(mActivity).get("cityList");
            if (cityList == null)
                populateCityList();
            else {
                // Restores the page index saved by the scroll listener, which is at most 1, so the
                // next scroll asks for the page after the cached ones.
                pageNumber = (int) DataCenter.getInstance(mActivity).get("officePageNumber", 0);
                int selectedPotistion = 0;
                // The cached list already starts with the blank header entry that populateCityList
                // added, so index i is the spinner position itself and needs no +1 here.
                for (int i = 0; i < cityList.size(); i++) {
                    mCityStringList.add(cityList.get(i));
                    if (cityList.get(i).equals(mSelectedCity)) selectedPotistion = i;

                }
                HideFirstElementAdapter cityAdapter = new HideFirstElementAdapter(mActivity, R.layout.helper_07_spinner_header, mCityStringList);
                spCity.setAdapter(cityAdapter);
                // Current location needs both the saved label and fine-location permission. In
                // that case the hint, label and distance display switch to location mode, and
                // sortBy(1) sets the coordinate request type with distance order.
                if (isCurrentLocationSelected()) {
                    etSearch.setHint(getResources().getString(R.string.realestate_search_hint));
                    tvCityChoosen.setText(getResources().getString(R.string.current_location));
                    officeAdapter.setShowDist(true);
                    sortBy(1);
                } else {
                    etSearch.setHint(getResources().getString(R.string.realestate_search_hint_extended));
                    spCity.setSelection(selectedPotistion);
                    tvCityChoosen.setText(mSelectedCity);
                }
            }
            // Holds pages 0 and 1 saved by the response handlers. In the no-permission path init
            // has already removed this key, so only init's own fresh load is shown.
            final ArrayList<Office> officeListCashed = (ArrayList<Office>) DataCenter.getInstance(mActivity).get("officeList");
            if (officeListCashed != null) {
                // Drops the loader row that init added, since cached rows arrive without a
                // request.
                removeFooter();
                // Counting the cached rows first makes later pages append after them. For example,
                // 40 cached offices followed by a page of 20 give an itemCount of 60.
                itemCount += officeListCashed.size();
                // The list stays hidden until the cached rows are added on the main thread.
                rvList.setVisibility(View.GONE);
                if (!officeListCashed.isEmpty()) {
                    this.officeAdapter.removeAll();
                    // Emits the cached list once, hopping through a new thread back to the main
                    // thread, so the rows are added only after onCreateView has returned.
                    Flowable.just(officeListCashed)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ArrayList<Office>>() {
                                @Override
                                public void accept(ArrayList<Office> arrayLists) throws Exception {
                                    // A session temp flag with default true. The first restore in
                                    // a session waits 400 ms before showing rows, then clears the
                                    // flag so that later restores show at once.
                                    boolean isSeasionStart = (boolean) DataCenter.getInstance(mActivity).getTemp("isSeasionStart", true);
                                    if (isSeasionStart) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DataCenter.getInstance(mActivity).saveTemp("isSeasionStart", false);
                                                rvList.setVisibility(View.VISIBLE);
                                                vProgress.setVisibility(View.GONE);
                                                vEmptyPlaceHolder.setVisibility(View.GONE);
                                                // Both branches fill the adapter and officeList the
                                                // same way. officeList must get the rows too,
                                                // because hideFavoriteList and the city-change
                                                // handler read it.
                                                officeAdapter.addAll(officeListCashed, itemCount);
                                                officeList.addAll(officeListCashed);
                                                if (officeList.isEmpty())
                                                    vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                            }
                                        }, 400);
                                    } else {
                                        rvList.setVisibility(View.VISIBLE);
                                        vProgress.setVisibility(View.GONE);
                                        vEmptyPlaceHolder.setVisibility(View.GONE);
                                        officeAdapter.addAll(officeListCashed, itemCount);
                                        officeList.addAll(officeListCashed);
                                        if (officeList.isEmpty())
                                            vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                }

            }

        }
        return vParent;

    }

    /**
     * Builds every listener and settles the starting mode. mSelectedCity and type are settled
     * first, the adapter exists before any loadData, and the permission check comes near the end,
     * so its fallback load runs against finished views.
     */
    private void init() {
        // Fresh lists are made on each view creation; the copies saved in DataCenter are what
        // carry data across.
        officeList = new ArrayList<>();
        mCityStringList = new ArrayList();
        pageNumber = 0;
        // Defaults are name order ascending and no verification filter, matching the initial
        // selections made in initFilterOption.
        mSortName = "asc";
        mVerificationType = "both";
        try {
            // A saved current_location choice is kept only while location services are on;
            // otherwise the default city replaces it.
            if (DataCenter.getInstance(mActivity).get("mSelectedCity") != null) {
                mSelectedCity = (String) DataCenter.getInstance(mActivity).get("mSelectedCity");
                if (mSelectedCity.equals(getResources().getString(R.string.current_location)) && !SmartLocation.with(mActivity).location().state().locationServicesEnabled()) {
                    mSelectedCity = defaultCity;
                    spCity.setSelection(18);
                }
            } else {
                mSelectedCity = defaultCity;
            }
        } catch (NullPointerException e) {
            // When a DataCenter read throws NullPointerException, DataCenter.init is called with
            // the activity and the default city is used.
            DataCenter.init(this.mActivity);
            mSelectedCity = defaultCity;
        }
        // Current-location mode means coordinate requests in distance order, which a null sort
        // name signals.
        if (isCurrentLocationSelected()) {
            type = OfficeController.TYPE_BY_COORD;
            mSortName = null;
        }
        // Tapping the city label opens the spinner's dropdown, so the label acts as the spinner's
        // visible face.
        RxView.clicks(tvCityChoosen).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                spCity.performClick();

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each onScroll callback from NestedScroll asks for the next page while server paging is
        // on. The footer loader row shows until the response removes it.
        nestedScrollView.setOnScrollChangeListener(new NestedScroll() {
            @Override
            public void onScroll() {
                if (isApiCall) {
                    pageNumber++;
                    // Only the step to page 1 is saved, which keeps the restored index in line
                    // with the cached officeList holding pages 0 and 1. For example, after
                    // scrolling to page 3 the saved value is still 1, so a restore resumes at page
                    // 2.
                    if (pageNumber < 2) {
                        DataCenter.getInstance(mActivity).save("officePageNumber", pageNumber);
                    }
                    addFooter();
                    loadData();
                }

            }
        });

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(wrapContentLinearLayoutManager);
        // The RecyclerView does not scroll on its own; the surrounding NestedScrollView scrolls it
        // and drives paging.
        ViewCompat.setNestedScrollingEnabled(rvList, false);
        // Distance display starts on only when location services are on and current location is
        // chosen; loadData revises it for each request.
        officeAdapter = new OfficeAdapter(mActivity, officeList, isLocationServiceEnabled && isCurrentLocationSelected());
        // The loader row shows until the first response, an error or the cache restore removes it.
        addFooter();
        rvList.setAdapter(officeAdapter);

        // The Done key only hides the keyboard, and returning false leaves the key's default
        // handling in place. Searching itself follows each text change.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UiUtil.hideSoftKeyboard(mActivity);
                }
                return false;
            }
        });

        // Every edit after the initial value clears the list and reloads, even when the trimmed
        // text is unchanged. Only the request type and the analytics event depend on the text
        // itself.
        RxTextView.afterTextChangeEvents(etSearch)
                .skipInitialValue()
                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                               // Per-subscription memory of the last trimmed query, so that one
                               // search event is logged per distinct term. Clearing the box does
                               // not reset it, so retyping the same term logs nothing.
                               private String latestSearchTerm = "";

                               @Override
                               public void accept(@io.reactivex.annotations.NonNull TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                                   mQuery = textViewAfterTextChangeEvent.editable().toString();
                                   if (!mQuery.isEmpty()) {
                                       if (!latestSearchTerm.equals(mQuery.trim())) { // query changed?
                                           latestSearchTerm = mQuery.trim();
                                           // Searching keeps the current mode: a coordinate search
                                           // when current location is selected, and a city search
                                           // otherwise.
                                           if (isCurrentLocationSelected()) {
                                               type = OfficeController.TYPE_SEARCH_BY_COORD;
                                           } else {
                                               type = OfficeController.TYPE_SEARCH_BY_CITY;
                                           }
                                           // Logs a Firebase search event whose id and name both
                                           // carry the untrimmed query behind a fixed prefix.
                                           Bundle bundle = new Bundle();
                                           bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ra-search-" + mQuery);
                                           bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ra-search-" + mQuery);
                                           FirebaseAnalytics.getInstance(mActivity).logEvent("search", bundle);
                                       }

                                   } else {
                                       // An empty box returns to the plain listing for the current
                                       // mode.
                                       if (isCurrentLocationSelected()) {
                                           type = OfficeController.TYPE_BY_COORD;
                                       } else {
                                           type = OfficeController.TYPE_BY_CITY;
                                       }
                                   }
                                   // clearList raises listVersion first, so a page still loading
                                   // for the previous text is dropped when it arrives.
                                   clearList();
                                   loadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
        // Progress is hidden here and shown again near the end of init, once the starting mode is
        // known.
        vProgress.setVisibility(View.GONE);
        RxView.clicks(fabFlip).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // Opens OfficeMapFragment in the R.id.content container through FragmentUtil.
                FragmentUtil.openFragment(new OfficeMapFragment(), mActivity, R.id.content);
            }
        });
        RxView.clicks(vFavorite).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // Toggling favorites also turns server paging off and on. The first order option
                // stays usable only in coordinate listing mode.
                vFavorite.setSelected(!vFavorite.isSelected());
                isApiCall = !vFavorite.isSelected();
                tvOrderByFirstOption.setEnabled(type == OfficeController.TYPE_BY_COORD);
                if (vFavorite.isSelected()) {
                    showFavoriteList();
                } else {
                    hideFavoriteList();
                }
                // Reattaching officeAdapter is needed after both branches. showFavoriteList runs
                // synchronously and may have swapped the adapter, and hideFavoriteList's empty
                // branch builds a new adapter without attaching it.
                rvList.setAdapter(officeAdapter);

            }
        });

        initFilterOption();
        // When connectivity returns, the city list is fetched again, which resets the spinner's
        // adapter and selection.
        AppSpecificUtil.initNoConnectionView(vParent, new ConnectionListener() {
            @Override
            public void onConnectionGain() {
                populateCityList();
            }

            @Override
            public void onConnectionLost() {

            }
        });

        // With neither fine nor coarse permission granted, both are requested and a full city-mode
        // load runs meanwhile, so the screen has data while the dialog is open. The answer arrives
        // in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    DataCenter.LOCATION_SERVICE_PERMISSION);
            isLocationServicePermissionGranted = false;
            mSelectedCity = (String) DataCenter.getInstance(mActivity).get("mSelectedCity", defaultCity);
            if (mSelectedCity.equals(getResources().getString(R.string.current_location)))
                mSelectedCity = defaultCity;
            // mCityStringList is still empty at this point, so initCitySelection only resets type,
            // sort and label; the cache removal and the loadData call below do the actual load.
            initCitySelection(mSelectedCity);
            type = OfficeController.TYPE_BY_CITY;
            tvOrderByFirstOption.setEnabled(false);
            sortBy(0);
            vProgress.setVisibility(View.VISIBLE);
            // The cached page index and list belong to the earlier selection and are dropped
            // before loading.
            DataCenter.getInstance(mActivity).remove("officePageNumber");
            DataCenter.getInstance(mActivity).remove("officeList");
            loadData();
            // The resolved city is saved after the load starts, so a restore reopens the same
            // city.
            DataCenter.getInstance(mActivity).save("mSelectedCity", mSelectedCity);
            elOrderByOption.collapse();
            elTypeOptions.collapse();
            tvCityChoosen.setText(mSelectedCity);
        } else {

            // With permission granted, no load starts here. Data comes from the restored cache or
            // from the spinner selection once the city list is set.
            isLocationServicePermissionGranted = true;
            isLocationServiceEnabled = SmartLocation.with(mActivity).location().state().locationServicesEnabled();
            // Current location is chosen automatically only when services are on and the
            // isFirstTime temp flag, default false, is true. Picking a city clears that flag.
            if (isLocationServiceEnabled && (boolean) DataCenter.getInstance(mActivity).getTemp("isFirstTime", false))
                mSelectedCity = getResources().getString(R.string.current_location);
        }
        // Stays visible until a response, the cache restore or an error hides it.
        vProgress.setVisibility(View.VISIBLE);
        // The spinner's initial emission is skipped. Later selections come from the user or from
        // the setSelection calls in this class.
        RxAdapterView.itemSelections(spCity).skipInitialValue().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Integer position) throws Exception {
                        // Position 0 is the blank header slot. It stands for current location only
                        // right after populateCityList chose it, and then the GPS icon click
                        // fetches a fix; any other position-0 event is ignored.
                        if (isCurrentLocation && position == 0) {
                            ivGps.performClick();
                            isCurrentLocation = false;
                        } else {
                            // A real city was picked: leave search and favorites, clear the list,
                            // and load that city through initCitySelection.
                            if (position != 0) {
                                etSearch.setHint(getResources().getString(R.string.realestate_search_hint_extended));
                                mQuery = "";
                                clearList();
                                DataCenter.getInstance(mActivity).saveTemp("isFirstTime", false);
                                vFavorite.setSelected(false);
                                vVerified.setEnabled(true);
                                // initCitySelection loads only when the city list is filled and
                                // the device is online.
                                initCitySelection(mCityStringList.get(position));
                                // With favorites shown, the visibility follows officeList, which
                                // clearList has just emptied, and the city's list takes over from
                                // the favorites, paging again.
                                if (isFavoriteListVisible) {
                                    vProgress.setVisibility(View.GONE);
                                    if (!officeList.isEmpty()) {
                                        rvList.setVisibility(View.VISIBLE);
                                        vEmptyPlaceHolder.setVisibility(View.GONE);
                                    } else {
                                        rvList.setVisibility(View.GONE);
                                        vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                    }
                                    isFavoriteListVisible = false;
                                    isApiCall = true;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Fetches the cities on an io thread and rebuilds the spinner on the main thread. It selects
     * the saved city, or the header slot when current location is selected.
     */
    private void populateCityList() {
        CommonController.getCityList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<City>>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull ArrayList<City> cities) throws Exception {
                                   // The fragment may be detached by the time the list arrives;
                                   // its views and resources are then left alone.
                                   if (isAdded()) {
                                       int selectedPotistion = 0;
                                       // The blank first entry fills spinner position 0, the
                                       // header slot, and shifts every city one position down.
                                       mCityStringList.add("");
                                       for (int i = 0; i < cities.size(); i++) {
                                           City city = cities.get(i);
                                           mCityStringList.add(city.getCityNameArabic());
                                           if (city.getCityNameArabic().equals(mSelectedCity)) {
                                               selectedPotistion = i + 1; // adjust the city id to be equal with array list id because the first element is ""
                                           }
                                       }
                                       HideFirstElementAdapter cityAdapter = new HideFirstElementAdapter(OfficeListFragment.this.mActivity, R.layout.helper_07_spinner_header, mCityStringList);
                                       spCity.setAdapter(cityAdapter);
                                       if (!isCurrentLocationSelected()) {
                                           spCity.setSelection(selectedPotistion);
                                       } else {
                                           // Selecting the header and setting isCurrentLocation
                                           // makes the next position-0 spinner event trigger the
                                           // GPS fetch.
                                           spCity.setSelection(0);
                                           isCurrentLocation = true;
                                       }

                                       // Saved with the blank header included, which is why the
                                       // restore in onCreateView uses the indexes as they are.
                                       DataCenter.getInstance(mActivity).save("cityList", mCityStringList);
                                   }


                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // An error only leads to the no-connection view, and only when the
                                // device is offline.
                                if (isAdded()) {
                                    if (!Util.isOnline(mActivity)) {
                                        AppSpecificUtil.showNoConnectionView(vParent);
                                    }

                                }

                            }
                        });
    }

    /**
     * Starts one request, chosen by type, for pageNumber and returns at once; results arrive on
     * the main thread. Each success handler appends rows only if the fragment is still attached
     * and no clearList has run since the call.
     */
    private void loadData() {
        // A snapshot of listVersion. For example, a request made at version 3 whose answer arrives
        // after the user changed city (version 4) is ignored.
        final int version = listVersion;
        try {
            // The toolbar may scroll again while loading; an empty result pins it.
            releaseCollapsingToolBar();

            // Distances show only when services are on and a location has been saved; the
            // coordinate branches turn the display on themselves.
            officeAdapter.setShowDist(isLocationServiceEnabled && DataCenter.getInstance(mActivity).get("location") != null);
            switch (type) {
                //0 -> normal with city
                case OfficeController.TYPE_BY_CITY:
                    Flowable<ArrayList<Office>> cityObservable = OfficeController.getOfficeListInCity(pageNumber, mSelectedCity, mVerificationType, mSortName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    cityObservable.subscribe(new Consumer<ArrayList<Office>>() {
                                              @Override
                                              public void accept(@NonNull ArrayList<Office> offices) throws Exception {
                                                  if (isAdded() && version == listVersion) {
                                                      // Removes the loader row, which must be the
                                                      // adapter's last item at this point.
                                                      removeFooter();
                                                      vProgress.setVisibility(View.GONE);
                                                      // itemCount is raised before addAll, so the adapter
                                                      // gets the new total. For example, pages of 20 and
                                                      // then 15 pass 20 and then 35.
                                                      itemCount += offices.size();
                                                      // Zero means nothing has been added since the last
                                                      // clearList, so the placeholder shows and the
                                                      // toolbar is pinned.
                                                      if (itemCount == 0) {
                                                          rvList.setVisibility(View.GONE);
                                                          vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                                          pinCollapsingToolBar();
                                                      }
                                                      if (!offices.isEmpty()) {
                                                          rvList.setVisibility(View.VISIBLE);
                                                          vEmptyPlaceHolder.setVisibility(View.GONE);
                                                          officeAdapter.addAll(offices, itemCount);
                                                          officeList.addAll(offices);
                                                          // Pages 0 and 1 are saved for restore and later
                                                          // pages are not, which keeps the cache in step with
                                                          // the saved page index.
                                                          if (pageNumber < 2) {
                                                              DataCenter.getInstance(mActivity).save("officeList", officeList);
                                                          }
                                                      }
                                                      // With no items, the outer scroll view stops nested
                                                      // scrolling.
                                                      nestedScrollView.setNestedScrollingEnabled(itemCount > 0);
                                                  }
                                              }
                                          }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Error handlers check only attachment, not listVersion, so an
                                    // error from an outdated request can still hide the loader row
                                    // and the progress view.
                                    if (isAdded()) {
                                        removeFooter();
                                        vProgress.setVisibility(View.GONE);
                                        if (!Util.isOnline(mActivity)) AppSpecificUtil.showNoConnectionView(vParent);
                                        if (throwable instanceof HttpException) {
                                            // An error answer to the first page shows the placeholder.
                                            if (itemCount == 0) {
                                                rvList.setVisibility(View.GONE);
                                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                            }
                                            // Reading or parsing the error body can fail, for
                                            // example when there is no body; any such failure is
                                            // caught and ignored.
                                            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                            try {
                                                JSONObject jObjError = new JSONObject(errorBody.string());
                                                switch (jObjError.getString("code")) {
                                                    case "1200":
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } catch (Throwable exception) {
                                            }
                                        } else if (throwable instanceof IllegalStateException) {
                                        }

                                    }

                                }
                            });
                    break;
                // nearby list
                case OfficeController.TYPE_BY_COORD:
                    // A saved location is reused. Otherwise one SmartLocation fix is taken, the
                    // page is loaded from it, and the fix is saved for later requests.
                    LatLng latLng = (LatLng) DataCenter.getInstance(mActivity).get("location");
                    if (latLng == null) {
                        Observable<Location> locationObservable = ObservableFactory.from(SmartLocation.with(mActivity).location().oneFix());
                        locationObservable.subscribe(new Consumer<Location>() {
                                                         @Override
                                                         public void accept(@NonNull Location location) throws Exception {
                                                             // The list is fetched from the fix before the fix is
                                                             // saved; getListByLocation takes its own listVersion
                                                             // snapshot.
                                                             getListByLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                                                             DataCenter.getInstance(mActivity).save("location", new LatLng(location.getLatitude(), location.getLongitude()));
                                                         }
                                                     }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // No fix: the loading views give way to the placeholder.
                                        if (isAdded()) {
                                            removeFooter();
                                            vProgress.setVisibility(View.GONE);
                                            rvList.setVisibility(View.GONE);
                                            vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                    } else {
                        getListByLocation(latLng);
                    }
                    break;
                //  ra & city
                case OfficeController.TYPE_SEARCH_BY_CITY:
                    // Handled the same way as the city branch, with the query added to the
                    // request.
                    Flowable<ArrayList<Office>> citySearchObservable = OfficeController.searchByCity(pageNumber, mQuery, mSelectedCity, mVerificationType, mSortName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    citySearchObservable.subscribe(new Consumer<ArrayList<Office>>() {
                                              @Override
                                              public void accept(@NonNull ArrayList<Office> offices) throws Exception {
                                                  if (isAdded() && version == listVersion) {
                                                      if (isAdded()) {
                                                          removeFooter();
                                                          vProgress.setVisibility(View.GONE);
                                                          itemCount += offices.size();
                                                          if (itemCount == 0) {
                                                              rvList.setVisibility(View.GONE);
                                                              vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                                              pinCollapsingToolBar();
                                                          }
                                                          if (!offices.isEmpty()) {
                                                              rvList.setVisibility(View.VISIBLE);
                                                              vEmptyPlaceHolder.setVisibility(View.GONE);
                                                              officeAdapter.addAll(offices, itemCount);
                                                              officeList.addAll(offices);
                                                              if (pageNumber < 2) {
                                                                  DataCenter.getInstance(mActivity).save("officeList", officeList);
                                                              }
                                                          }
                                                          nestedScrollView.setNestedScrollingEnabled(itemCount > 0);
                                                      }
                                                  }
                                              }
                                          }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        removeFooter();
                                        vProgress.setVisibility(View.GONE);
                                        if (!Util.isOnline(mActivity)) {
                                            AppSpecificUtil.showNoConnectionView(vParent);
                                        }
                                        if (throwable instanceof HttpException) {
                                            // An error answer to the first page shows the placeholder.
                                            if (itemCount == 0) {
                                                rvList.setVisibility(View.GONE);
                                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                            }
                                            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                            try {
                                                JSONObject jObjError = new JSONObject(errorBody.string());
                                                switch (jObjError.getString("code")) {
                                                    case "1200":
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } catch (Throwable exception) {
                                            }
                                        } else if (throwable instanceof IllegalStateException) {
                                        }


                                    }

                                }
                            });
                    break;
                //  ra & location
                case OfficeController.TYPE_SEARCH_BY_COORD:
                    // A search near the user always shows distances, even without a saved
                    // location.
                    officeAdapter.setShowDist(true);
                    // Without a saved location, the search is sent with the default LatLng given
                    // here.
                    LatLng location = (LatLng) DataCenter.getInstance(mActivity).get("location", new LatLng(0, 0));
                    Flowable<ArrayList<Office>> locationSearchObservable = OfficeController.searchByLocation(pageNumber, mQuery, location.latitude, location.longitude, mVerificationType, mSortName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    locationSearchObservable.subscribe(new Consumer<ArrayList<Office>>() {
                                              @Override
                                              public void accept(@NonNull ArrayList<Office> offices) throws Exception {
                                                  if (isAdded() && version == listVersion) {
                                                      if (isAdded()) {
                                                          removeFooter();
                                                          vProgress.setVisibility(View.GONE);
                                                          itemCount += offices.size();
                                                          if (itemCount == 0) {
                                                              rvList.setVisibility(View.GONE);
                                                              vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                                              pinCollapsingToolBar();
                                                          }
                                                          if (!offices.isEmpty()) {
                                                              rvList.setVisibility(View.VISIBLE);
                                                              vEmptyPlaceHolder.setVisibility(View.GONE);
                                                              officeAdapter.addAll(offices, itemCount);
                                                              officeList.addAll(offices);
                                                              if (pageNumber < 2) {
                                                                  DataCenter.getInstance(mActivity).save("officeList", officeList);
                                                              }
                                                          }
                                                          nestedScrollView.setNestedScrollingEnabled(itemCount > 0);
                                                      }
                                                  }
                                              }
                                          }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        removeFooter();
                                        vProgress.setVisibility(View.GONE);
                                        if (!Util.isOnline(mActivity)) {
                                            AppSpecificUtil.showNoConnectionView(vParent);
                                        }
                                        if (throwable instanceof HttpException) {
                                            // An error answer to the first page shows the placeholder.
                                            if (itemCount == 0) {
                                                rvList.setVisibility(View.GONE);
                                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                            }
                                            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                            try {
                                                JSONObject jObjError = new JSONObject(errorBody.string());
                                                switch (jObjError.getString("code")) {
                                                    case "1200":
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } catch (Throwable exception) {
                                            }
                                        } else if (throwable instanceof IllegalStateException) {
                                        }


                                    }

                                }
                            });
                    break;
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads one page of offices near latLng with the current filter and sort, using the same
     * listVersion guard as loadData. Unlike loadData's branches, it leaves nested scrolling as it
     * is.
     */
    private void getListByLocation(LatLng latLng) {
        final int version = listVersion;
        officeAdapter.setShowDist(true);
        Flowable<ArrayList<Office>> observable = OfficeController.getOfficeList(pageNumber, latLng.latitude, latLng.longitude, mVerificationType, mSortName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Consumer<ArrayList<Office>>() {
                                 @Override
                                 public void accept(@NonNull ArrayList<Office> offices) throws Exception {
                                     if (isAdded() && version == listVersion) {
                                         removeFooter();
                                         vProgress.setVisibility(View.GONE);
                                         itemCount += offices.size();
                                         if (itemCount == 0) {
                                             rvList.setVisibility(View.GONE);
                                             vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                             pinCollapsingToolBar();
                                         }
                                         if (!offices.isEmpty()) {
                                             rvList.setVisibility(View.VISIBLE);
                                             vEmptyPlaceHolder.setVisibility(View.GONE);
                                             officeAdapter.addAll(offices, itemCount);
                                             officeList.addAll(offices);
                                             if (pageNumber < 2) {
                                                 DataCenter.getInstance(mActivity).save("officeList", officeList);
                                             }
                                         }
                                     }
                                 }
                             }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            removeFooter();
                            vProgress.setVisibility(View.GONE);
                            if (!Util.isOnline(mActivity)) {
                                AppSpecificUtil.showNoConnectionView(vParent);
                            }
                            if (throwable instanceof HttpException) {
                                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                try {
                                    JSONObject jObjError = new JSONObject(errorBody.string());
                                    switch (jObjError.getString("code")) {
                                        case "1200":
                                            break;
                                        default:
                                            break;
                                    }
                                    rvList.setVisibility(View.GONE);
                                    vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                } catch (Throwable exception) {
                                }
                            } else {
                                // Any non-HTTP error shows the placeholder and a snackbar. The
                                // isSnackBarShown temp flag, shared with changeIvGpsStatus, allows
                                // one snackbar of either kind while the flag stays set.
                                rvList.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                                boolean isSnackBarAlreadyShown = (boolean) DataCenter.getInstance(mActivity).getTemp("isSnackBarShown", false);
                                if (!isSnackBarAlreadyShown && vParent != null) {
                                    Snackbar.make(vParent.findViewById(R.id.coordinator), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
                                    DataCenter.getInstance(mActivity).saveTemp("isSnackBarShown", true);
                                }
                            }

                        }

                    }
                });


    }

    // pin CollapingToobar
    private void pinCollapsingToolBar() {
        // Clearing the scroll flags stops the collapsing toolbar from scrolling with the content.
        // The params are set back so the view lays out again with them.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                collapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(0);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    // release CollapingToobar
    private void releaseCollapsingToolBar() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                collapsingToolbarLayout.getLayoutParams();
        // SCROLL lets the toolbar scroll away with the content, and ENTER_ALWAYS brings it back on
        // any downward scroll.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * Wires the verification views to onClick and the expandable panels to their toggles. The
     * initial selection marks "all", matching the "both" value set in init.
     */
    private void initFilterOption() {
        vParent.findViewById(R.id.tv_verification_all).setOnClickListener(this);
        vParent.findViewById(R.id.tv_verification_not_verified).setOnClickListener(this);
        vParent.findViewById(R.id.tv_verification_verified).setOnClickListener(this);

        tvVerificationAll.setSelected(true);
        tvVerificationVefied.setSelected(false);
        tvVerificationNotVerfied.setSelected(false);
        // The verification chip expands or collapses the type panel. On expand, the horizontal
        // strip scrolls to the panel's right edge on each layout change.
        RxView.clicks(vVerified).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (elTypeOptions.isExpanded()) {
                    elTypeOptions.collapse();
                } else {
                    elTypeOptions.expand();
                    elTypeOptions.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            hScroll.smoothScrollTo(right, 0);
                        }
                    });
                }
            }
        });
        // The first option shows the active sort and only opens the panel; the second option holds
        // the alternative sort and is the one that changes it.
        RxView.clicks(tvOrderByFirstOption).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                elOrderByOption.toggle();
            }
        });
        RxView.clicks(tvOrderBySecOption).subscribe(new Consumer<Object>() {
            // Icon ids kept by this click subscriber between clicks; each click rewrites both
            // before using them.
            int selectedOrderByAssetId = 0, originalOrderByAssetId = 0;

            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                selectedOrderBy = tvOrderBySecOption.getText().toString();
                vProgress.setVisibility(View.VISIBLE);
                // Picking name only sets the sort name and keeps type, so a coordinate listing is
                // re-sorted by name. Picking location switches to the coordinate request in
                // distance order.
                if (selectedOrderBy.equals(getResources().getString(R.string.order_by_name))) {
                    originalOrderByAssetId = R.drawable.sort_locaiton_4;
                    selectedOrderByAssetId = R.drawable.sort_alphabet_5;
                    mSortName = "asc";
                } else {
                    originalOrderByAssetId = R.drawable.sort_alphabet_5;
                    selectedOrderByAssetId = R.drawable.sort_locaiton_4;
                    type = OfficeController.TYPE_BY_COORD;
                    mSortName = null;
                }
                // The new sort applies from page 0. Favorites are re-sorted locally instead of
                // requested.
                clearList();
                if (!isFavoriteListVisible)
                    loadData();
                else {
                    showFavoriteList();
                }

                elOrderByOption.collapse();
                // The two options swap text and icon, so the first always shows the sort now in
                // force.
                tvOrderBySecOption.setText(tvOrderByFirstOption.getText().toString());
                tvOrderBySecOption.setCompoundDrawablesRelativeWithIntrinsicBounds(originalOrderByAssetId, 0, 0, 0);
                tvOrderByFirstOption.setCompoundDrawablesWithIntrinsicBounds(selectedOrderByAssetId, 0, 0, 0);
                tvOrderByFirstOption.setText(selectedOrderBy);
                elOrderByOption.setListener(new ExpandableLayoutListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {

                    }

                    @Override
                    public void onPreOpen() {

                    }

                    @Override
                    public void onPreClose() {

                    }

                    @Override
                    public void onOpened() {

                    }

                    @Override
                    public void onClosed() {

                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MainActivity also forwards every result here (with its own request codes), so only this
        // fragment's location request (1) is handled, once.
        if (requestCode != DataCenter.LOCATION_SERVICE_PERMISSION) return;
        // Only the first result is read, which is fine location, since it was requested first.
        if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isLocationServiceEnabled = SmartLocation.with(mActivity).location().state().locationServicesEnabled();
            // This must be set before changeIvGpsStatus, which registers the GPS icon's click
            // handler only when both this flag and location services are true. The performClick
            // below relies on that handler.
            isLocationServicePermissionGranted = true;
            changeIvGpsStatus(isLocationServiceEnabled);
            if (isLocationServiceEnabled) {
                mSelectedCity = getResources().getString(R.string.current_location);
                ivGps.performClick();
            }
            else{
                // With services off, the screen returns to the saved city, or to the default city
                // when none is saved or when current location was saved.
                clearList();
                initCitySelection((String) DataCenter.getInstance(mActivity).get("mSelectedCity", defaultCity));
            }

        } else {
            // On denial the GPS icon is shown disabled and the saved city is loaded.
            isLocationServicePermissionGranted = false;
            Picasso.with(mActivity).load(R.drawable.no_gps).into(ivGps);
            ivGps.setEnabled(false);
            clearList();
            initCitySelection((String) DataCenter.getInstance(mActivity).get("mSelectedCity", defaultCity));
        }
    }

    /**
     * Puts the screen in city mode with name order. The load runs only when the city list is
     * filled and the device is online; the label is updated either way.
     */
    private void initCitySelection(String citySelected) {
        // A saved current-location choice is no city; the default city stands in for it.
        if (citySelected.equals(getResources().getString(R.string.current_location)))
            citySelected = defaultCity;
        type = OfficeController.TYPE_BY_CITY;
        tvOrderByFirstOption.setEnabled(false);
        sortBy(0);
        if (!mCityStringList.isEmpty() && Util.isOnline(mActivity)) {
            mSelectedCity = citySelected;
            vProgress.setVisibility(View.VISIBLE);
            // The cached pages and page index belong to the former city.
            DataCenter.getInstance(mActivity).remove("officePageNumber");
            DataCenter.getInstance(mActivity).remove("officeList");
            loadData();
            DataCenter.getInstance(mActivity).save("mSelectedCity", citySelected);
            elOrderByOption.collapse();
            elTypeOptions.collapse();
        } else if (!Util.isOnline(mActivity)) {
        }
        tvCityChoosen.setText(citySelected);
    }

    /**
     * Checks only fine location, so a grant of coarse location alone counts as no permission for
     * current-location mode.
     */
    private boolean isAccessFineLocationPermission() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = this.getContext().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Handles request code 1. On RESULT_OK it re-reads location services and switches to current
     * location when they are on. Any other result falls back to the default city name and spinner
     * position 18.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    isLocationServiceEnabled = SmartLocation.with(mActivity).location().state().locationServicesEnabled();
                    changeIvGpsStatus(isLocationServiceEnabled);
                    if (isLocationServiceEnabled) {
                        mSelectedCity = getResources().getString(R.string.current_location);
                        ivGps.performClick();
                    }

                } else {
                    changeIvGpsStatus(false);
                    mSelectedCity = "الرياض";
                    spCity.setSelection(18);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set here, before onCreateView, and every DataCenter and SmartLocation call
        // in this class uses it.
        mActivity = (FragmentActivity) context;
    }

    /**
     * Location services can be switched while the fragment is paused, so each resume re-reads them
     * and rebuilds the GPS icon state. The host must be MainActivity for the nav bar cast to
     * succeed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            isLocationServiceEnabled = SmartLocation.with(mActivity).location().state().locationServicesEnabled();
            changeIvGpsStatus(isLocationServiceEnabled);
            DataCenter.getInstance(getContext()).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "ra", null);
            ((MainActivity) mActivity).getNavBar().setCurrentItem(2);

        }
    }

    /**
     * Sets the first order option and the GPS icon from the services state. With services on and
     * permission granted, each icon click takes one fix and moves the list to current location.
     * Otherwise the icon is disabled, a one-time snackbar shows, and city mode is set.
     */
    private void changeIvGpsStatus(boolean isLocationServiceOn) {
        tvOrderByFirstOption.setEnabled(isLocationServiceOn);
        if (isLocationServiceOn && isLocationServicePermissionGranted) {
            Picasso.with(mActivity).load(R.drawable.my_location_5).into(ivGps);
            ivGps.setEnabled(true);
            RxView.clicks(ivGps).subscribe(
                    new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            // Permission may change after this handler was registered, so it is
                            // checked again on each click.
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        DataCenter.LOCATION_SERVICE_PERMISSION);
                            } else {
                                // The small location progress view shows while the fix is being
                                // taken.
                                pvLocation.setVisibility(View.VISIBLE);
                                Observable<Location> locationObservable = ObservableFactory.from(SmartLocation.with(mActivity).location().oneFix());
                                locationObservable.subscribe(
                                        new Consumer<Location>() {
                                            @Override
                                            public void accept(@NonNull Location location) throws Exception {
                                                etSearch.setHint(getResources().getString(R.string.realestate_search_hint));
                                                pvLocation.setVisibility(View.GONE);
                                                pageNumber = 0;
                                                // The location is saved before selectLocation runs,
                                                // so its loadData uses the saved LatLng instead of
                                                // asking for another fix.
                                                DataCenter.getInstance(mActivity).save("location", new LatLng(location.getLatitude(), location.getLongitude()));
                                                vProgress.setVisibility(View.VISIBLE);
                                                sortBy(1);
                                                selectLocation();
                                                elOrderByOption.collapse();
                                                elTypeOptions.collapse();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable throwable) throws Exception {
                                                // A failed fix falls back to city mode from page 0
                                                // without reloading.
                                                type = OfficeController.TYPE_BY_CITY;
                                                pageNumber = 0;

                                            }
                                        }
                                );
                            }
                        }
                    }
            );
        } else {
            Picasso.with(mActivity).load(R.drawable.no_gps).into(ivGps);
            ivGps.setEnabled(false);
            boolean isSnackBarAlreadyShown = (boolean) DataCenter.getInstance(mActivity).getTemp("isSnackBarShown", false);
            if (!isSnackBarAlreadyShown && vParent != null) {
                Snackbar.make(vParent.findViewById(R.id.coordinator), getResources().getString(R.string.no_gps), Snackbar.LENGTH_SHORT).show();
                DataCenter.getInstance(mActivity).saveTemp("isSnackBarShown", true);
            }
            type = OfficeController.TYPE_BY_CITY;
            pageNumber = 0;
        }
    }

    /**
     * 0 selects name order ascending; any other value selects distance order and also sets the
     * coordinate request type. The first option shows the chosen sort and the second shows the
     * other one.
     */
    private void sortBy(int sortById) {
        if (sortById == 0) {
            mSortName = "asc";
            tvOrderBySecOption.setText(getResources().getString(R.string.order_by_location));
            tvOrderBySecOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sort_locaiton_4, 0, 0, 0);
            selectedOrderBy = getResources().getString(R.string.order_by_name);
            tvOrderByFirstOption.setText(selectedOrderBy);
            tvOrderByFirstOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_alphabet_5, 0, 0, 0);
        } else {
            type = OfficeController.TYPE_BY_COORD;
            mSortName = null;
            tvOrderBySecOption.setText(getResources().getString(R.string.order_by_name));
            tvOrderBySecOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sort_alphabet_5, 0, 0, 0);
            selectedOrderBy = getResources().getString(R.string.order_by_location);
            tvOrderByFirstOption.setText(selectedOrderBy);
            tvOrderByFirstOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_locaiton_4, 0, 0, 0);
        }
    }

    /**
     * Hides the loader row and reports its removal at the last position, so the loader must be the
     * adapter's last item when this runs.
     */
    private void removeFooter() {
        officeAdapter.showLoader = false;
        officeAdapter.notifyItemRemoved(officeAdapter.getItemCount() - 1);
    }

    /**
     * Turning the loader on refreshes the whole adapter so the row appears at the end.
     */
    private void addFooter() {
        officeAdapter.showLoader = true;
        officeAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to current location: clears the list and favorites, sets coordinate mode, selects
     * the spinner header, drops the cached pages, saves the choice and loads.
     */
    private void selectLocation() {
        clearList();
        vFavorite.setSelected(false);
        vVerified.setEnabled(true);
        tvOrderByFirstOption.setEnabled(true);
        type = OfficeController.TYPE_BY_COORD;
        mSelectedCity = getResources().getString(R.string.current_location);
        // If this selection reaches the spinner handler, it is ignored there unless
        // isCurrentLocation is set.
        spCity.setSelection(0);
        vProgress.setVisibility(View.VISIBLE);
        DataCenter.getInstance(mActivity).remove("officePageNumber");
        DataCenter.getInstance(mActivity).remove("officeList");
        DataCenter.getInstance(mActivity).save("mSelectedCity", mSelectedCity);
        loadData();
        tvCityChoosen.setText(mSelectedCity);

    }

    /**
     * Must run before any reload for new criteria. It invalidates in-flight pages, restarts paging
     * at 0, and empties both the adapter and officeList; the DataCenter cache is left to the
     * callers.
     */
    private void clearList() {
        listVersion++;
        pageNumber = 0;
        itemCount = 0;
        officeAdapter.removeAll();
        officeList.clear();
    }

    /**
     * True only when the current_location label is chosen and fine-location permission is granted.
     * Any NullPointerException during the check counts as false.
     */
    private boolean isCurrentLocationSelected() {
        try {
            return mSelectedCity.equals(getResources().getString(R.string.current_location)) && isAccessFineLocationPermission();
        } catch (NullPointerException e) {
            return false;
        }

    }

    /**
     * Shows saved favorites, filtered by the verification choice and sorted by the current order,
     * on the calling thread because the chain has no scheduler. A non-empty result gets its own
     * adapter, which leaves officeList, the server list, for hideFavoriteList.
     */
    private void showFavoriteList() {
        isFavoriteListVisible = true;

        tvOrderByFirstOption.setEnabled(isLocationServiceEnabled && DataCenter.getInstance(mActivity).get("location") != null);

        // An empty list is the default when no favorites are saved.
        final ArrayList<Office> favoriteList = (ArrayList<Office>) DataCenter.getInstance(mActivity).get("favoriteList", new ArrayList<Office>());
        Flowable.fromArray(favoriteList)
                .map(new Function<ArrayList<Office>, ArrayList<Office>>() {
                    @Override
                    public ArrayList<Office> apply(ArrayList<Office> offices) throws Exception {
                        ArrayList<Office> returnFavoriteList = new ArrayList<>();
                        // "both" keeps every favorite; any other value keeps only those whose
                        // verification type string equals the filter.
                        if (mVerificationType.equals("both")) {
                            returnFavoriteList = offices;
                        } else {
                            for (Office currentOffice : offices) {
                                if (mVerificationType.equals(currentOffice.getVerifiationType())) {
                                    returnFavoriteList.add(currentOffice);
                                }
                            }
                        }
                        return returnFavoriteList;
                    }
                })
                .map(new Function<ArrayList<Office>, ArrayList<Office>>() {
                    @Override
                    public ArrayList<Office> apply(ArrayList<Office> offices) throws Exception {
                        //sort the favorite list based on user preference (Name or location)
                        Collections.sort(offices, new Comparator<Office>() {
                            @Override
                            public int compare(Office office, Office office2) {
                                int compare;
                                // Distance order measures each office from the saved location with
                                // LocationUtil.distFrom. For example, offices at distances 2.0 and
                                // 5.0 compare as negative, which puts the nearer one first.
                                if (mSortName == null) { // means sort by location
                                    if (isAdded()) {
                                        officeAdapter.setShowDist(true);
                                    }
                                    LatLng myCurrentLocation = (LatLng) DataCenter.getInstance(mActivity).get("location");
                                    double fstOfficeDistance = LocationUtil.distFrom(myCurrentLocation.latitude, myCurrentLocation.longitude, office.getLatitude(), office.getLongitude());
                                    double secOfficeDistance = LocationUtil.distFrom(myCurrentLocation.latitude, myCurrentLocation.longitude, office2.getLatitude(), office2.getLongitude());
                                    compare = Double.compare(fstOfficeDistance, secOfficeDistance);
                                } else { //sort by name
                                    // Name order is plain String.compareTo, so it follows
                                    // character codes rather than any locale rule.
                                    compare = office.getName().compareTo(office2.getName());
                                }
                                return compare;
                            }
                        });
                        return offices;
                    }
                })
                .subscribe(new Consumer<ArrayList<Office>>() {
                    @Override
                    public void accept(ArrayList<Office> offices) throws Exception {
                        vProgress.setVisibility(View.GONE);
                        if (!offices.isEmpty()) {
                            rvList.setVisibility(View.VISIBLE);
                            vEmptyPlaceHolder.setVisibility(View.GONE);
                            // officeAdapter now refers to the favorites adapter until
                            // hideFavoriteList builds one over officeList again.
                            officeAdapter = new OfficeAdapter(mActivity, offices, isLocationServiceEnabled);
                            rvList.setAdapter(officeAdapter);

                        } else {
                            // With no matching favorites, the old adapter stays attached behind
                            // the placeholder.
                            rvList.setVisibility(View.GONE);
                            vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                        }

                    }
                });


    }

    /**
     * Rebuilds the adapter over officeList, the server list kept while favorites were shown; a list
     * cleared meanwhile, by a filter or sort, is loaded again.
     */
    private void hideFavoriteList() {
        isFavoriteListVisible = false;
        vProgress.setVisibility(View.GONE);
        if (!officeList.isEmpty()) {
            rvList.setVisibility(View.VISIBLE);
            vEmptyPlaceHolder.setVisibility(View.GONE);
            officeAdapter.removeAll();
            officeAdapter = new OfficeAdapter(mActivity, officeList, isLocationServiceEnabled);
            rvList.setAdapter(officeAdapter);
        } else {
            rvList.setVisibility(View.GONE);
            vEmptyPlaceHolder.setVisibility(View.VISIBLE);
            // The new adapter is attached by the favorites click handler after this method
            // returns; the reload that fills it answers later on the main thread.
            officeAdapter = new OfficeAdapter(mActivity, officeList, isLocationServiceEnabled);
            clearList();
            loadData();
        }
    }

    /**
     * Maps each verification view to "both", "false" or "true" and updates the chip's text, icon
     * and selected states; the list then restarts from page 0 under the new filter. Only the three
     * views registered in initFilterOption reach this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verification_all:
                mVerificationType = "both";
                vVerified.setText(getResources().getString(R.string.all));
                vVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvVerificationAll.setSelected(true);
                tvVerificationVefied.setSelected(false);
                tvVerificationNotVerfied.setSelected(false);
                break;
            case R.id.tv_verification_not_verified:
                mVerificationType = "false";
                vVerified.setText(getResources().getString(R.string.not_verified));
                vVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvVerificationAll.setSelected(false);
                tvVerificationVefied.setSelected(false);
                tvVerificationNotVerfied.setSelected(true);
                break;
            case R.id.tv_verification_verified:
                mVerificationType = "true";
                vVerified.setText(getResources().getString(R.string.varified));
                vVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.verfied_5, 0, 0, 0);
                tvVerificationAll.setSelected(false);
                tvVerificationVefied.setSelected(true);
                tvVerificationNotVerfied.setSelected(false);
                break;
        }

        // Shared tail: collapse the panel, show progress and reload, or re-filter favorites
        // locally when they are shown.
        elTypeOptions.collapse();
        vProgress.setVisibility(View.VISIBLE);
        clearList();
        if (!isFavoriteListVisible)
            loadData();
        else {
            showFavoriteList();
        }
    }

    /**
     * A LinearLayoutManager whose layout pass logs any exception and drops it instead of letting
     * it escape; the constructors only pass their arguments through to the parent.
     */
    private class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) { // This check is to avoid the runtime exception "IndexOutOfBoundsException - Inconsistency detected. Invalid view holder adapter positionViewHolde".
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

}
