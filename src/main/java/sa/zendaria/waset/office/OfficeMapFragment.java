/*
 * Shows offices on a Google map with marker clustering and fetches nearby offices each time the
 * camera comes to rest. init() takes its starting point from a location saved in DataCenter, or
 * uses the fixed default at zoom 4, then waits for the map to load. The camera-idle listener
 * writes the camera target into mDefaultLat/mDefaultLng and calls populate(), which picks a city
 * query or a coordinate query and stores the result in officeList on the main thread. addItems()
 * hands officeList to the ClusterManager, and the marker listener looks offices up in the same
 * list. One button switches to the list view; the other asks for permission if needed, then moves
 * the camera to a single location fix.
 */
package sa.zendaria.waset.office;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.view.RxView;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.rx.ObservableFactory;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.controller.OfficeController;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.FragmentUtil;
import sa.zendaria.waset.helper.util.Util;

public class OfficeMapFragment extends Fragment {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, which
     * then runs the location button click again.
     */
    private static final int REQUEST_FINE_LOCATION = 1001;
    @BindView(R.id.fab_flip)
    FloatingActionButton fabFlip;
    @BindView(R.id.fab_my_location)
    FloatingActionButton fabMyLocation;
    /**
     * Set in onAttach and used as the Context for DataCenter, permission checks and fragment
     * transactions, so init() depends on onAttach having run first.
     */
    private FragmentActivity mActivity;
    // default latitude and longitude for Riyadh
    private double mDefaultLat = 24.69721690000003;
    private double mDefaultLng = 46.68350620000001;
    /**
     * Both this and mClusterManager are assigned only inside onMapReady; populate() and addItems()
     * dereference them.
     */
    private GoogleMap mMap;
    private ClusterManager<Office> mClusterManager;
    /**
     * Once true, the cluster manager keeps its first non-empty office list, and later addItems
     * calls only re-cluster.
     */
    private boolean listAdded = false;
    /**
     * Together with locationFromMap this picks the query in populate(): both false means the
     * fixed-city query, otherwise the coordinate query; locationFromMap turns true on the first
     * camera-idle event.
     */
    private boolean locationEnabled = false;
    private boolean locationFromMap = false;
    /**
     * Starts at 15 with a saved location and 4 without one, then follows the camera zoom after the
     * first idle event.
     */
    private float zoomLevel = 15;

    private View vParent;
    private LatLng location;
    /**
     * Lets the first idle event, caused by the initial moveCamera, leave zoomLevel unchanged.
     */
    private boolean isFirstRender = true;
    private ArrayList<Office> officeList;
    /**
     * Lets only the first non-empty response nudge the camera (see populate).
     */
    private boolean isFirstCall = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // vParent is kept across onCreateView calls, so it is detached from its old parent before
        // being returned into a new container; a view that still has a parent cannot be added
        // again.
        if (vParent != null) {
            ViewGroup parent = (ViewGroup) vParent.getParent();
            if (parent != null) {
                parent.removeView(vParent);
            }
        }
        // If inflation throws, vParent keeps its earlier value, and that view is bound and
        // returned.
        try {
            vParent = inflater.inflate(R.layout.fragment_01_map, container, false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }
        ButterKnife.bind(this, vParent);
        // init() reads mActivity and the child fragment manager, so it only runs while the
        // fragment is attached.
        if (isAdded()) {
            init();
        }
        return vParent;
    }

    /**
     * Map listeners are installed only inside onMapReady, so camera and marker events cannot run
     * before mMap is assigned; the button subscriptions and the connection view are wired straight
     * away.
     */
    private void init() {
        officeList = new ArrayList<>();
        // Get Current Place and Load Nearest Offices:

        if (DataCenter.getInstance(mActivity).get("location") != null) {
            // use the saved location
            mDefaultLat = ((LatLng) DataCenter.getInstance(mActivity).get("location")).latitude;
            mDefaultLng = ((LatLng) DataCenter.getInstance(mActivity).get("location")).longitude;
            locationEnabled = true;
            locationFromMap = false;
            fabMyLocation.performClick();
        } else {
            // With no saved location the map starts zoomed out over the default point, and because
            // locationEnabled stays false the first query uses the city name.
            zoomLevel = 4;
        }
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                mMap = googleMap;
                // Restrict Bounds of GoogleMap:
                LatLngBounds bounds = new LatLngBounds(
                        new LatLng(16.314209, 34.420166), new LatLng(32.281908, 55.711670));
                // The camera target is clamped to the rectangle given by these south-west and
                // north-east corners, so panning cannot move the centre outside it.
                mMap.setLatLngBoundsForCameraTarget(bounds);
                location = new LatLng(mDefaultLat, mDefaultLng);
                // Move the map to specific location.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));

                mClusterManager = new ClusterManager<>(getContext(), mMap);
                mClusterManager.setRenderer(new ClusterRenderer(getContext(), mMap, mClusterManager));
                // One-element array so the anonymous listener can update the last camera position
                // it re-clustered for.
                final CameraPosition[] mPreviousCameraPosition = {null};
                mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        CameraPosition position = googleMap.getCameraPosition();

                        // Remember where the camera stopped
                        mDefaultLat = position.target.latitude;
                        mDefaultLng = position.target.longitude;
                        locationFromMap = true;
                        if (isFirstRender) {
                            isFirstRender = false;
                        } else {
                            zoomLevel = position.zoom;
                        }
                        // Get Nearest Offices:
                        populate();
                        // Re-cluster only on the first idle event or when the zoom changed; plain
                        // pans still fetch offices but skip addItems(). Example: idle at zoom 15,
                        // pan, idle at 15 again calls only populate(); pinching to 16 also calls
                        // addItems().
                        if (mPreviousCameraPosition[0] == null || mPreviousCameraPosition[0].zoom != position.zoom) {
                            mPreviousCameraPosition[0] = mMap.getCameraPosition();

                           addItems();

                        }
                    }
                });

                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        Office office = null;
                        // The marker snippet is compared with each office name, trimmed and
                        // case-insensitive, and the first match wins; empty names or snippets
                        // never match.
                        for (Office item : officeList) {
                            if (!TextUtils.isEmpty(item.getName()) &&
                                    !TextUtils.isEmpty(marker.getSnippet()) &&
                                    item.getName().toLowerCase().trim().equals(marker.getSnippet().trim().toLowerCase())) {
                                office = item;
                                break;
                            }
                        }
                        if (office != null) {
                            new OfficeDialog(getActivity(), office, new OfficeDialog.OnReportClickListener() {
                                @Override
                                public void onReportClicked() {
                                    // Opens the report screen in content_map, makes that container
                                    // visible and hides both floating buttons while it is shown.
                                    FragmentUtil.openFragment(new ReportFragment(), mActivity, R.id.content_map, false);
                                    vParent.findViewById(R.id.content_map).setVisibility(View.VISIBLE);
                                    vParent.setFocusable(false);
                                    fabMyLocation.setVisibility(View.GONE);
                                    fabFlip.setVisibility(View.GONE);
                                }
                            }).show();
                        } else {
                            // Zoom Camera To Center The Marker:
                            zoomLevel = (float) (zoomLevel + 0.8);
                            LatLng location = new LatLng(mDefaultLat, mDefaultLng);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
                        }
                        // Returning false also lets the map run its default marker handling, which
                        // centres on the marker and opens its info window.
                        return false;
                    }
                });
            }
        });
        // Switch to List fragment
        RxView.clicks(fabFlip).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                FragmentUtil.openFragment(new OfficeListFragment(), mActivity, R.id.content);
            }
        });
        // Get my current location
        RxView.clicks(fabMyLocation).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Permission is requested only when neither fine nor coarse location is granted,
                // so either one is enough to ask for a fix.
                if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // No location permission yet: ask for it
                    OfficeMapFragment.this.requestPermissions(
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_FINE_LOCATION);
                } else {

                    // oneFix() takes a single reading, and the camera animates to it at zoom 15;
                    // errors are ignored, so if no fix arrives the camera stays where it is.
                    ObservableFactory.from(SmartLocation.with(mActivity).location().oneFix()).
                            subscribe(new Consumer<Location>() {
                                @Override
                                public void accept(@NonNull Location location) throws Exception {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15);
                                    mMap.animateCamera(cameraUpdate);
                                    // zoom to the current location
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                }
                            });

                }

            }
        });

        // Fetches offices again when the connection comes back.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FINE_LOCATION:
                // The click is re-run only if either permission is now granted; a refusal is left
                // as it is.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED)) {
                    fabMyLocation.performClick();
                }

                break;
        }
    }

    /**
     * Loads officeList into the cluster manager the first time it is non-empty, clearing old items
     * first, and re-clusters on every call so markers follow the current zoom. An empty list
     * leaves listAdded false, so a later call can still load the data.
     */
    private void addItems() {
        if (!listAdded) {
            if (officeList.size() > 0) {
                mClusterManager.clearItems();
                mClusterManager.addItems(officeList);
                listAdded = true;
            }
        }
        mClusterManager.cluster();
    }

    /**
     * With no known location it queries by a fixed city name; otherwise it queries around
     * mDefaultLat/mDefaultLng, with 100 as the first argument. Work runs on the io scheduler,
     * results arrive on the main thread, and they are dropped if the fragment has detached in the
     * meantime.
     */
    private void populate() {
        Flowable<ArrayList<Office>> observable = (!locationEnabled && !locationFromMap) ?
                OfficeController.getOfficeListInCity(100, "الرياض") :
                OfficeController.getOfficeList(100, mDefaultLat, mDefaultLng);
        observable.
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Office>>() {
                    @Override
                    public void accept(@NonNull ArrayList<Office> officeListResponse) throws Exception {
                        if (isAdded()) {
                            officeList.addAll(officeListResponse);
                            // An empty response keeps the current list object; a non-empty one
                            // replaces it, so officeList holds only the latest batch.
                            if (!officeListResponse.isEmpty()) {
                                officeList = officeListResponse;
                                if (isFirstCall) {
                                    // Shifting the zoom by 0.001 makes the next idle event see a
                                    // changed zoom, so onCameraIdle calls addItems() with the data
                                    // just received. The camera moves back to the starting point
                                    // set in onMapReady, not to the current target.
                                    zoomLevel -= 0.001f;
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
                                    isFirstCall = false;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            // Shows the no-connection view only when the device is offline at the
                            // moment the error arrives.
                            if (!Util.isOnline(mActivity)) {
                                AppSpecificUtil.showNoConnectionView(vParent);
                            }
                            if (throwable instanceof HttpException) {
                                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                                JSONObject error = null;
                                try {
                                    error = new JSONObject(errorBody.string());
                                    switch (error.getString("code")) {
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics under a fixed screen name each time the
        // fragment resumes.
        DataCenter.getInstance(mActivity).getmFirebaseAnalytics().setCurrentScreen(getActivity(),  "ra-map",
                null);

    }
}
