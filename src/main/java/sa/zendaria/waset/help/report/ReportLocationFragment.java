/*
 * Lets the user pan a map to choose the report location; the camera target, read each time the
 * camera stops, is the selection. The map opens on the location saved under "report_location", or
 * on the default coordinates in the fields. Choose saves the selection back, passes it to the
 * listener taken from ViolationDetailsFragment and goes back. The location button asks for
 * location permission when neither is granted, otherwise it centres the map on a single fix.
 */
package sa.zendaria.waset.help.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.google.android.gms.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.rx.ObservableFactory;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.DataCenter;

public class ReportLocationFragment extends Fragment {

    private View vParent;
    private FragmentActivity mActivity;
    private GoogleMap mMap;
    private LatLng mSavedLatLng;
    /**
     * The default selection, used when nothing is saved and until the camera first becomes idle.
     */
    private double mSelectedLat = 24.69721690000003;
    private double mSelectedLng = 46.68350620000001;
    /**
     * Request code matched in onRequestPermissionsResult to repeat the location tap.
     */
    private static final int REQUEST_FINE_LOCATION = 1001;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept between onCreateView calls, so it is detached from its old parent
        // before being returned again; a view cannot have two parents.
        if (vParent != null) {
            ViewGroup parent = (ViewGroup) vParent.getParent();
            if (parent != null) parent.removeView(vParent);
        }

        try {
            vParent = inflater.inflate(R.layout.fragment_01_report_location, container, false);
        } catch (InflateException e) {
            /* Map is already there, just return view as it is */
        }
        ButterKnife.bind(this, vParent);

        // Falls back to the default coordinates when no location has been saved yet.
        mSavedLatLng = (LatLng) DataCenter.getInstance(mActivity).getTemp("report_location", new LatLng(mSelectedLat, mSelectedLng));
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously, so mMap stays null until this callback runs.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Clears anything left on a reused map before moving the camera.
                googleMap.clear();
                mMap = googleMap;
                // Starts at zoom level 17 on the saved point.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mSavedLatLng, 17));

                // Each time panning stops, the centre becomes the selection, so Choose always
                // takes the last idle camera position.
                mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        mSelectedLat = mMap.getCameraPosition().target.latitude;
                        mSelectedLng = mMap.getCameraPosition().target.longitude;
                    }
                });

            }
        });

        RxView.clicks(vChoose).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Saving here makes the next opening of the map start on this point.
                DataCenter.getInstance(mActivity).saveTemp("report_location", new LatLng(mSelectedLat, mSelectedLng));
                ViolationDetailsFragment.getLocationListener().onLocationSelected(mSelectedLat, mSelectedLng);
                mActivity.onBackPressed();
            }
        });

        RxView.clicks(fabMyLocation).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The request is made only when both fine and coarse location are refused; either
                // one is enough to get a fix.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED){
                    // request permission
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_FINE_LOCATION);
                } else {
                    // oneFix asks for a single location, and errors are ignored without any
                    // message.
                    ObservableFactory.from(SmartLocation.with(mActivity).location().oneFix()).subscribe(new Consumer<Location>() {
                        @Override
                        public void accept(@NonNull Location location) throws Exception {
                            CameraUpdate center =
                                    CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                            location.getLongitude()), 17);

                            mMap.animateCamera(center);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    });
                }
            }
        });

        return vParent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tap is repeated, and fetches the location, only if either permission is now granted;
        // a refusal is left as it is.
        if(requestCode == REQUEST_FINE_LOCATION && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED))
            fabMyLocation.performClick();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast throws.
        mActivity = (FragmentActivity) context;
    }

    @BindView(R.id.v_choose)
    View vChoose;
    @BindView(R.id.fab_my_location)
    FloatingActionButton fabMyLocation;

    public static LocationSelectedListner locationSelectedListner;
}
