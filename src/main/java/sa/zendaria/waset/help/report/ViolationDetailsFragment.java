/*
 * Builds the form for the details of a violation report: name, city, district, street, phone,
 * commercial register, text, violation types, a map location and image attachments. onCreateView
 * wires every input through RxBinding, and the Next button validates them all, stores a ReportForm
 * under the DataCenter temp key "report" and moves the ReportFragment view pager to page 0. The
 * location comes from "report_location" or from the static listener, which moves the map marker. A
 * sticky Office event, received once onStart registers with EventBus, prefills fields and locks
 * them. onAttach must run before onCreateView, because mActivty is used throughout.
 */
package sa.zendaria.waset.help.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.help.ReportForm;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.controller.CommonController;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.FragmentUtil;
import sa.zendaria.waset.helper.util.UiUtil;
import sa.zendaria.waset.helper.util.Validator;

public class ViolationDetailsFragment extends Fragment {

    /**
     * Set in onResume and released in onPause, so the keyboard listener lives only while the
     * fragment is resumed.
     */
    private Unregistrar unregistrar;
    /**
     * Host activity, cast in onAttach; later code also casts it to MainActivity to reach the nav
     * bar.
     */
    private FragmentActivity mActivty;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_district)
    EditText etDistrict;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_street)
    EditText etStreet;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_commercial_register)
    EditText etCommercialRegister;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_violation_type)
    TextView tvViolationType;
    @BindView(R.id.tv_violation_type_error)
    TextView tvViolationTypeError;
    @BindView(R.id.v_next)
    View vNext;
    @BindView(R.id.v_violation_type)
    View vViolationType;
    @BindView(R.id.rv_attachments)
    RecyclerView rvAttachment;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.til_city)
    TextInputLayout tilCity;
    @BindView(R.id.til_district)
    TextInputLayout tilDistrict;
    @BindView(R.id.til_street)
    TextInputLayout tilStreet;
    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;
    @BindView(R.id.til_name)
    TextInputLayout tilName;
    @BindView(R.id.til_commercial_register)
    TextInputLayout tilCommercialRegister;
    @BindView(R.id.til_content)
    TextInputLayout tilContent;
    @BindView(R.id.v_map_overlay)
    View vMapOverLay;


    /**
     * Form filled on Next and by saveTempData; it is replaced with a new instance on each
     * onCreateView pass.
     */
    private ReportForm reportForm;
    private GoogleMap mMap;
    /**
     * Current report point; it stays equal to the default city coordinates until a location is
     * chosen, which is how validation detects "no location".
     */
    private double mLat;
    private double mLng;
    private int mZoom;
    private Marker mMarker;
    /**
     * Read only once, inside onMapReady; clearing it stops the click listener from being added to
     * the map if it has not been added yet.
     */
    private boolean isMapEnabled = true;
    private AttachmentAdapter mAttachmentAdapter;

    /**
     * Static so callers without this instance can reach it through getLocationListener; each
     * onCreateView pass replaces it with a closure over the newest fields.
     */
    private static LocationSelectedListner locationSelectedListner;
    /**
     * Starts as an empty Office so the phone logic can call isVerified before any Office event
     * arrives.
     */
    private Office mOffice = new Office();
    /**
     * Default map centre and also the "not chosen" sentinel that the Next validation compares
     * against.
     */
    private double riyadhLat;
    private double riyadhLng;
    /**
     * Kept across view recreation so the same root can be handed back instead of being built
     * again.
     */
    private View vParent;
    /**
     * Gates the live empty-field errors, which appear only while this is false.
     */
    private boolean startScreen = true;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A reused root must be detached from its old parent before it is returned again, or
        // adding it to the new container would fail because it already has a parent.
        if (vParent != null) {
            ViewGroup parent = (ViewGroup) vParent.getParent();
            if (parent != null)
                parent.removeView(vParent);
        }
        // If inflation throws, vParent keeps the earlier root and ButterKnife binds to that
        // instead.
        try {

            vParent = inflater.inflate(R.layout.fragment_01_report_violation_details, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }
        ButterKnife.bind(this, vParent);


        // The setup below reads resources and the child fragment manager, so it runs only while
        // the fragment is attached.
        if (isAdded()) {

            riyadhLat = 24.6972169;
            riyadhLng = 46.6835062;
            mLat = riyadhLat;
            mLng = riyadhLng;
            mZoom = 17;

            // A saved point overrides the default, so the map reopens where the user last placed
            // the pin.
            if (DataCenter.getInstance(mActivty).getTemp("report_location") != null) {
                mLat = ((LatLng) DataCenter.getInstance(mActivty).getTemp("report_location")).latitude;
                mLng = ((LatLng) DataCenter.getInstance(mActivty).getTemp("report_location")).longitude;
            }

            reportForm = new ReportForm();

            // Horizontal and reversed, so position 0 sits at the trailing edge and the last
            // position is the one scrolled to after adding images.
            rvAttachment.setLayoutManager(new LinearLayoutManager(mActivty, LinearLayoutManager.HORIZONTAL, true));

            // A copy: the adapter's own list takes images before their upload ends, while
            // "uploaded_files" holds only the uploaded ones.
            mAttachmentAdapter = new AttachmentAdapter(this, mActivty,
                    new ArrayList<>((ArrayList<UploadedImage>) DataCenter.getInstance(mActivty).getTemp("uploaded_files", new ArrayList<UploadedImage>())));


            rvAttachment.setAdapter(mAttachmentAdapter);

            rvAttachment.smoothScrollToPosition(mAttachmentAdapter.getItemCount() - 1);

            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Runs asynchronously and may finish after onLocationSelected, which is why
                    // the listener below checks mMap for null.
                    mMap = googleMap;
                    LatLng location = new LatLng(mLat, mLng);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, mZoom));
                    mMarker = mMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
                    // A bounds box of one point pins the camera target there, so the user cannot
                    // pan away from the marker.
                    mMap.setLatLngBoundsForCameraTarget(new LatLngBounds(new LatLng(mLat, mLng), new LatLng(mLat, mLng)));

                    if (isMapEnabled) {
                        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                FragmentUtil.openFragment(new ReportLocationFragment(), mActivty, R.id.content, R.anim.slide_up_fast, 0, 0, R.anim.slide_down, false);
                            }
                        });
                    }

                }
            });


            // The transparent overlay takes taps over the map; the keyboard is hidden first so it
            // does not stay open over the location screen.
            RxView.clicks(vMapOverLay).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    UiUtil.hideSoftKeyboard(mActivty);
                    FragmentUtil.openFragment(new ReportLocationFragment(), mActivty, R.id.content, R.anim.slide_up_fast, 0, 0, R.anim.slide_down, false);
                }
            });


            // Updates the stored point, the camera, the marker and "report_location" together, so
            // the map, validation and later screens agree. Hiding the overlay after any selection
            // leaves map taps to the map's own click listener.
            locationSelectedListner = new LocationSelectedListner() {
                @Override
                public void onLocationSelected(final double lat, final double lng) {
                    vMapOverLay.setVisibility(View.GONE);

                    if (mMap != null) {
                        mLat = lat;
                        mLng = lng;
                        LatLng location = new LatLng(lat, lng);
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, mZoom));
                        // The old marker is removed before a new one is added, so only one pin is
                        // ever shown.
                        mMarker.remove();
                        mMarker = mMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
                        mMap.setLatLngBoundsForCameraTarget(new LatLngBounds(new LatLng(lat, lng), new LatLng(lat, lng)));

                        DataCenter.getInstance(mActivty).saveTemp("report_location", new LatLng(lat, lng));

                    } else {

                        // map not ready yet, retry shortly; the point is kept for onMapReady in
                        // case the map takes longer.
                        mLat = lat;
                        mLng = lng;
                        DataCenter.getInstance(mActivty).saveTemp("report_location", new LatLng(lat, lng));
                        // A single retry after 200 ms; if the map is still not ready, mLat/mLng
                        // and "report_location" already hold the point, and onMapReady will draw
                        // it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mMap != null) {
                                    mLat = lat;
                                    mLng = lng;
                                    LatLng location = new LatLng(lat, lng);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, mZoom));
                                    mMarker.remove();
                                    mMarker = mMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
                                    mMap.setLatLngBoundsForCameraTarget(new LatLngBounds(new LatLng(lat, lng), new LatLng(lat, lng)));

                                    DataCenter.getInstance(mActivty).saveTemp("report_location", new LatLng(lat, lng));
                                }
                            }
                        }, 200);


                    }
                }
            };


            // Runs every check rather than stopping at the first failure, so each invalid field
            // shows its error at once. focusView keeps the first failing view in check order
            // (name, city, district, content, phone, type, location, attachments), and the form
            // scrolls to it.
            RxView.clicks(vNext).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {

                    // Every branch that sets cancel also assigns focusView when it is still null,
                    // so focusView is non-null whenever cancel is true.
                    View focusView = null;
                    Boolean cancel = false;

                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        cancel = true;
                        tilName.setError(getString(R.string.enter_name));
                        focusView = etName;

                    } else tilName.setError(null);


                    if (TextUtils.isEmpty(etCity.getText().toString())) {
                        cancel = true;
                        tilCity.setError(getString(R.string.enter_city));
                        if (focusView == null) focusView = etCity;

                    } else tilCity.setError(null);

                    if (TextUtils.isEmpty(etDistrict.getText().toString())) {
                        cancel = true;
                        tilDistrict.setError(getString(R.string.enter_district));
                        if (focusView == null) focusView = etDistrict;

                    } else tilDistrict.setError(null);

                    // Content failures point the scroll at vNext instead of the text field.
                    if (TextUtils.isEmpty(etContent.getText().toString())) {
                        cancel = true;
                        tilContent.setError(getString(R.string.enter_content));
                        if (focusView == null) focusView = vNext;

                    } else tilContent.setError(null);

                    // Phone is optional: it fails only when it is non-empty and Validator rejects
                    // it.
                    if (!TextUtils.isEmpty(etPhone.getText().toString()) && !Validator.isValidPhone(etPhone.getText().toString())) {
                        cancel = true;
                        tilPhone.setError(getString(R.string.invalid_phone));
                        if (focusView == null) focusView = etPhone;

                    } else tilPhone.setError(null);

                    if (TextUtils.isEmpty(tvViolationType.getText().toString())) {
                        cancel = true;
                        tvViolationTypeError.setText(getResources().getString(R.string.enter_violation_type));
                        if (focusView == null) focusView = vNext;

                    } else tvViolationTypeError.setText("");

                    // Either coordinate still matching the default counts as no location chosen;
                    // for example, a pick at latitude 24.6972169 with any other longitude is still
                    // rejected.
                    if (mLat == riyadhLat || mLng == riyadhLng) {
                        cancel = true;
                        Toast.makeText(mActivty, getResources().getString(R.string.no_location_chosen), Toast.LENGTH_SHORT).show();
                        if (focusView == null) focusView = vMapOverLay;
                    }

                    // An item count of exactly one is blocked with the attach message; only with
                    // another count does the check move on to whether the uploads have finished.
                    if (mAttachmentAdapter != null && mAttachmentAdapter.getItemCount() == 1) {
                        cancel = true;
                        Toast.makeText(mActivty, getResources().getString(R.string.attach_violation), Toast.LENGTH_SHORT).show();
                        if (focusView == null) focusView = vNext;
                    } else if (mAttachmentAdapter != null && !mAttachmentAdapter.isUploadFinish()) {
                        cancel = true;
                        Toast.makeText(mActivty, getResources().getString(R.string.wait_for_upload), Toast.LENGTH_SHORT).show();
                        if (focusView == null) focusView = vNext;
                    }


                    // Fields that are optional and left empty are stored as null, while name, city
                    // and content are stored as typed.
                    if (!cancel) {
                        reportForm.setRaCity(etCity.getText().toString());
                        reportForm.setRaName(etName.getText().toString());
                        reportForm.setViolationDetails(etContent.getText().toString());
                        reportForm.setRaCommercialRegister(etCommercialRegister.getText().toString().isEmpty() ? null : etCommercialRegister.getText().toString());
                        reportForm.setRaDistrict(etDistrict.getText().toString().isEmpty() ? null : etDistrict.getText().toString());

                        // Verified offices always report their registered phone
                        String phone = null;
                        // The condition reduces to "office not verified and phone field
                        // non-empty", which takes the typed number. Every other case, including an
                        // unverified office with an empty field, falls to
                        // mOffice.getPhoneNumber().
                        if (!mOffice.isVerified() && (mOffice.isVerified() || !TextUtils.isEmpty(etPhone.getText().toString()))) {
                            if (!mOffice.isVerified())
                                if (!TextUtils.isEmpty(etPhone.getText().toString()))
                                    phone = etPhone.getText().toString();
                        } else phone = mOffice.getPhoneNumber();
                        reportForm.setRaPhone(phone);

                        reportForm.setRaStreet(etStreet.getText().toString().isEmpty() ? null : etStreet.getText().toString());
                        // Violations are reset to an empty list here, overwriting whatever the
                        // dialog stored under "report".
                        reportForm.setViolations(new ArrayList<String>());
                        reportForm.setRaID(null);
                        reportForm.setRaLatitude(mLat);
                        reportForm.setRaLongitude(mLng);

                        DataCenter.getInstance(mActivty).saveTemp("report", reportForm);

                        // The ReportFragment may be hosted in either R.id.content or
                        // R.id.content_map, so the second container is tried when the first does
                        // not hold it.
                        Fragment fragment = mActivty.getSupportFragmentManager().findFragmentById(R.id.content);
                        if (fragment instanceof ReportFragment) {
                            ((ReportFragment) fragment).getVpContent().setCurrentItem(0);
                        } else {
                            Fragment fragmentMap = mActivty.getSupportFragmentManager().findFragmentById(R.id.content_map);
                            ((ReportFragment) fragmentMap).getVpContent().setCurrentItem(0);

                        }
                    } else {
                        // Clearing focus first keeps a focused field from pulling the scroll back.
                        // The target is the bottom edge of the first failing view.
                        vParent.clearFocus();
                        scrollView.smoothScrollTo(0, focusView.getBottom());
                    }
                }
            });
        }

        // IME Next skips fields that the Office event disabled: district if enabled, else city,
        // else street.
        RxTextView.editorActionEvents(etCommercialRegister).subscribe(new Consumer<TextViewEditorActionEvent>() {
            @Override
            public void accept(TextViewEditorActionEvent textViewEditorActionEvent) throws Exception {
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_NEXT) {
                    if (etCity.isEnabled() || etDistrict.isEnabled()) {
                        if (etDistrict.isEnabled())
                            etDistrict.requestFocus();
                        else etCity.requestFocus();

                    } else etStreet.requestFocus();


                }
            }
        });

        // skipInitialValue prevents an error on the first emission, and the length check (> 1)
        // lets a single typed character pass without an error.
        RxTextView.textChanges(etPhone).skipInitialValue().subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (!Validator.isValidPhone(charSequence.toString()) && charSequence.length() > 1)
                    tilPhone.setError(getString(R.string.invalid_phone));
                else tilPhone.setError(null);
            }
        });


        // Each of these watchers sets the empty error live only when startScreen is false;
        // otherwise it clears the error.
        RxTextView.textChanges(etDistrict).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence.toString()) && !startScreen)
                    tilDistrict.setError(getString(R.string.enter_district));
                else tilDistrict.setError(null);
            }
        });

        RxTextView.textChanges(etName).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etName.getText().toString()) && !startScreen)
                    tilName.setError(getString(R.string.enter_name));
                else tilName.setError(null);
            }
        });

        RxTextView.textChanges(etCity).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etCity.getText().toString()) && !startScreen)
                    tilCity.setError(getString(R.string.enter_city));
                else tilCity.setError(null);
            }
        });

        RxTextView.textChanges(etContent).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etContent.getText().toString()) && !startScreen)
                    tilContent.setError(getString(R.string.enter_content));
                else tilContent.setError(null);
            }
        });

        // A fresh dialog opens on each tap. On select it reads "selected_violations", copies them
        // into the stored "report" and shows them joined.
        RxView.clicks(vViolationType).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                new ViolationDialog(mActivty, new ViolationDialog.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        ArrayList<String> selectedViolations = (ArrayList<String>) DataCenter.getInstance(mActivty).getTemp("selected_violations", new ArrayList<>());
                        ReportForm reportForm = (ReportForm) DataCenter.getInstance(mActivty).getTemp("report", new ReportForm());
                        reportForm.setViolations(selectedViolations);

                        DataCenter.getInstance(mActivty).saveTemp("report", reportForm);

                        String violationType = "";

                        // Each item is prefixed with ", " and the first two characters are then
                        // cut off; for example, ["A", "B"] builds ", A, B" and becomes "A, B". An
                        // empty selection leaves "".
                        for (String vioaltion : selectedViolations) {
                            violationType += ", " + vioaltion;
                        }

                        if (!violationType.isEmpty())
                            violationType = violationType.substring(2);

                        tvViolationType.setText(violationType);
                        tvViolationTypeError.setText("");
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();

            }
        });

        // Fetch Violation Types
        CommonController.getViolationList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> violations) throws Exception {
                // The list is fetched on the io scheduler, delivered on the main thread and cached
                // under "violation_list"; failures are swallowed, leaving any earlier cached list
                // in place.
                DataCenter.getInstance().saveTemp("violation_list", violations);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        return vParent;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the soft-input mode and removes the keyboard listener registered in onResume, so
        // the two calls stay paired.
        mActivty.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        unregistrar.unregister();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a successful image-picker result adds attachments; every other result still falls
        // through to pouplateTempData.
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> paths = (List<String>) data.getSerializableExtra("EXTRA_IMAGE_PATH");
            ArrayList<UploadedImage> uploadedImages = new ArrayList<>();

            // Each picked path becomes an UploadedImage with a null first argument, then all are
            // added to the adapter in one call.
            for (String path : paths)
                uploadedImages.add(new UploadedImage(null, path));

            mAttachmentAdapter.addAll(uploadedImages);

            rvAttachment.smoothScrollToPosition(mAttachmentAdapter.getItemCount() - 1);
        }

        // Refills the text fields from the stored "report", so a ReportForm must already be saved
        // there, as saveTempData does.
        pouplateTempData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host activity must be a FragmentActivity; the nav-bar code further requires a
        // MainActivity.
        mActivty = (FragmentActivity) context;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Collapses the nav bar to zero height while the keyboard is open, and restores
        // WRAP_CONTENT when it closes.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(mActivty, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                ViewGroup.LayoutParams params = ((MainActivity) mActivty).getNavBar().getLayoutParams();

                // "isOpen" holds the last visibility seen, so height 0 is applied only when the
                // keyboard opens after a recorded closed state.
                if (isOpen && !(Boolean) DataCenter.getInstance(mActivty).getTemp("isOpen", false)) {
                    // The nav bar collapses while the keyboard is open.
                    params.height = 0;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                DataCenter.getInstance(mActivty).saveTemp("isOpen", isOpen);

                ((MainActivity) mActivty).getNavBar().setLayoutParams(params);
            }
        });
    }

    /**
     * Returns whichever listener the latest onCreateView pass created, or null before any pass.
     */
    public static LocationSelectedListner getLocationListener() {
        return locationSelectedListner;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering makes EventBus deliver the sticky Office event at once on the main thread,
        // after the views are already bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Restores the nav bar in case onStop arrives while the keyboard had collapsed it.
        ViewGroup.LayoutParams params = ((MainActivity) mActivty).getNavBar().getLayoutParams();

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((MainActivity) mActivty).getNavBar().setLayoutParams(params);
    }

    /**
     * Sticky, so an Office posted before this fragment started is still received.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final Office office) {
        // Kept for the phone choice on Next and in saveTempData; the phone is filled only for
        // verified offices.
        mOffice = office;
        etName.setText(office.getName());

        if (office.isVerified())
            etPhone.setText(office.getPhoneNumber());

        etCity.setText(office.getCityNameArabic());
        etDistrict.setText(office.getDistrictNameArabic());


        // Any field the office filled with non-empty text is disabled, so supplied values cannot
        // be edited; empty ones stay editable.
        if (!TextUtils.isEmpty(etName.getText().toString()))
            etName.setEnabled(false);

        if (!TextUtils.isEmpty(etPhone.getText().toString()))
            etPhone.setEnabled(false);

        if (!TextUtils.isEmpty(etCity.getText().toString()))
            etCity.setEnabled(false);

        if (!TextUtils.isEmpty(etDistrict.getText().toString()))
            etDistrict.setEnabled(false);


        // Coordinates must both be positive and the office verified; the location is then applied
        // through the listener and the map click is disabled if onMapReady has not yet run.
        if (locationSelectedListner != null && office.getLatitude() > 0 && office.getLongitude() > 0 && office.isVerified()) {
            locationSelectedListner.onLocationSelected(office.getLatitude(), office.getLongitude());
            DataCenter.getInstance(mActivty).saveTemp("report_location", new LatLng(office.getLatitude(), office.getLongitude()));
            isMapEnabled = false;
            vMapOverLay.setVisibility(View.GONE);

        }


    }

    /**
     * Restores city, name, content, commercial register, district and phone from the stored
     * "report"; street is not among them.
     */
    private void pouplateTempData() {
        ReportForm reportForm = (ReportForm) DataCenter.getInstance(mActivty).getTemp("report");
        etCity.setText(reportForm.getRaCity());
        etName.setText(reportForm.getRaName());
        etContent.setText(reportForm.getViolationDetails());
        etCommercialRegister.setText(reportForm.getRaCommercialRegister());
        etDistrict.setText(reportForm.getRaDistrict());

        etPhone.setText(reportForm.getRaPhone());
    }

    /**
     * Writes the current inputs into reportForm without any validation, using the same field rules
     * as the Next handler, and stores it under "report".
     */
    public void saveTempData() {


        reportForm.setRaCity(etCity.getText().toString());
        reportForm.setRaName(etName.getText().toString());
        reportForm.setViolationDetails(etContent.getText().toString());
        reportForm.setRaCommercialRegister(etCommercialRegister.getText().toString().isEmpty() ? null : etCommercialRegister.getText().toString());
        reportForm.setRaDistrict(etDistrict.getText().toString().isEmpty() ? null : etDistrict.getText().toString());

        // Verified offices always report their registered phone
        String phone = null;
        // Same rule as on Next: the typed phone only for an unverified office with a non-empty
        // field, and otherwise the office's number.
        if (!mOffice.isVerified() && (mOffice.isVerified() || !TextUtils.isEmpty(etPhone.getText().toString()))) {
            if (!mOffice.isVerified())
                if (!TextUtils.isEmpty(etPhone.getText().toString()))
                    phone = etPhone.getText().toString();
        } else phone = mOffice.getPhoneNumber();
        reportForm.setRaPhone(phone);

        reportForm.setRaStreet(etStreet.getText().toString().isEmpty() ? null : etStreet.getText().toString());
        reportForm.setViolations(new ArrayList<String>());
        reportForm.setRaID(null);
        reportForm.setRaLatitude(mLat);
        // Stores the current map point even if it is still the default, since no location check
        // runs here.
        reportForm.setRaLongitude(mLng);

        DataCenter.getInstance(mActivty).saveTemp("report", reportForm);
    }

}
