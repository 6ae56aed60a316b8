/*
 * A contact form screen with six text fields, a three-way sender choice and a send button that
 * posts the form through HelpController. onCreateView binds the views and then calls init, which
 * wires the toolbar, the choice views, live field checks, the no-connection view, the success
 * panel and the button clicks, so init needs the bound views. The startScreen flag holds back live
 * error messages until the first send tap. A send shows a progress view, then either an error
 * toast, the no-connection view, or a success panel slid up into place. onResume and onPause pair
 * the soft input mode and a keyboard listener that collapses the activity's nav bar, and onStop
 * restores that bar's height.
 */
package sa.zendaria.waset.help;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.common.StatusResponse;
import sa.zendaria.waset.api.help.ContactUsObject;
import sa.zendaria.waset.controller.HelpController;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.Util;
import sa.zendaria.waset.helper.util.Validator;

public class ContactUsFragment extends Fragment {

    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;
    @BindView(R.id.til_name)
    TextInputLayout tilName;
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.tb_contactus)
    Toolbar toolbar;
    @BindView(R.id.et_city)
    TextInputEditText etCity;
    @BindView(R.id.til_city)
    TextInputLayout tilCity;
    @BindView(R.id.et_message)
    TextInputEditText etMessage;
    @BindView(R.id.til_message)
    TextInputLayout tilMessage;
    @BindView(R.id.et_message_header)
    TextInputEditText etMessageHeader;
    @BindView(R.id.til_message_header)
    TextInputLayout tilMessageHeader;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.v_rent)
    View vRent;
    @BindView(R.id.v_renter)
    View vRenter;
    @BindView(R.id.v_meditor)
    View vMediator;
    @BindView(R.id.v_progress)
    View vProgress;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.v_ok)
    View vOk;
    @BindView(R.id.v_successfull)
    View vSuccessfull;

    /**
     * Set from the context in onAttach; used for back presses, the window's soft input mode, the
     * online check and the cast to MainActivity for the nav bar.
     */
    private Activity mActivity;
    private View vParent;
    /**
     * Holds 0, 1 or 2, set by clicks on vRenter, vRent and vMediator in initOtions, and sent as
     * the sender of the form; it starts as 0 because initOtions clicks vRenter.
     */
    private int optionChoosen;
    /**
     * Created in onResume and used in onPause to drop the keyboard listener, so onPause relies on
     * onResume having run first.
     */
    private Unregistrar unregistrar;
    /**
     * True until the first tap on tvSend; every live check below needs it false to show an error,
     * so an untouched form opens without error messages.
     */
    boolean startScreen = true;




    public static @NonNull
    ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view;
        // the view is kept in vParent for the no-connection view helpers.
        vParent = inflater.inflate(R.layout.fragment_01_contact_us, container, false);
        // Must run before init, which reads every bound view.
        ButterKnife.bind(this, vParent);
        init();
        return vParent;
    }

    /**
     * Runs on each onCreateView, so a view rebuilt by the detach and attach below gets new
     * subscriptions on its new views.
     */
    private void init() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Besides wiring the three choice views, this preselects vRenter.
        initOtions();
        toolbar.setNavigationIcon(R.drawable.back_5);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Live phone check: empty text gives enter_phone, text failing Validator.isValidPhone
        // gives invalid_phone, otherwise the error is cleared. While startScreen is true both
        // error branches fail, so the field always falls through to clearing.
        RxTextView.textChanges(etPhone).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence.toString()) && !startScreen) {
                    tilPhone.setError(getString(R.string.enter_phone));
                } else if (!Validator.isValidPhone(charSequence.toString()) && !startScreen) {
                    tilPhone.setError(getString(R.string.invalid_phone));
                } else {
                    tilPhone.setError(null);
                }
            }
        });
        RxTextView.textChanges(etMessage).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                // Reads the field's own text rather than the emitted value; both hold the same
                // text here.
                if (TextUtils.isEmpty(etMessage.getText().toString()) && !startScreen) {
                    tilMessage.setError(getString(R.string.enter_message));
                } else {
                    tilMessage.setError(null);
                }
            }
        });
        RxTextView.textChanges(etCity).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etCity.getText().toString()) && !startScreen) {
                    tilCity.setError(getString(R.string.enter_city));
                } else {
                    tilCity.setError(null);
                }
            }
        });
        RxTextView.textChanges(etMessageHeader).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etMessageHeader.getText().toString()) && !startScreen) {
                    tilMessageHeader.setError(getString(R.string.enter_message_header));
                } else {
                    tilMessageHeader.setError(null);
                }
            }
        });
        RxTextView.textChanges(etName).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etName.getText().toString()) && !startScreen) {
                    tilName.setError(getString(R.string.enter_name));
                } else {
                    tilName.setError(null);
                }
            }
        });
        // Same two-step check as the phone field, first for empty text and then for a valid email
        // format.
        RxTextView.textChanges(etEmail).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(etEmail.getText().toString()) && !startScreen) {
                    tilEmail.setError(getString(R.string.enter_email));
                } else if (!Validator.isValidEmail(etEmail.getText().toString()) && !startScreen) {
                    tilEmail.setError(getString(R.string.invalid_email));
                } else {
                    tilEmail.setError(null);
                }
            }
        });
        //initialize the no connection view to display it if needed
        AppSpecificUtil.initNoConnectionView(vParent, new ConnectionListener() {
            @Override
            public void onConnectionGain() {
                tvSend.performLongClick();
            }

            @Override
            public void onConnectionLost() {


            }
        });

        // Moves the success panel 10000 pixels down, out of view; the send handler later animates
        // translationY back to 0 to slide it up.
        vSuccessfull.animate().translationY(10000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is made visible only after the downward move has ended, so it becomes
                // visible while off screen.
                vSuccessfull.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Send handler. Every field is checked without stopping at the first failure, so all
        // errors show at once. Example: empty name and a bad email give two errors in one tap,
        // hasError becomes true, and the form scrolls to the top without sending.
        RxView.clicks(tvSend).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                boolean hasError = false;
                // Cleared first so that from now on the live checks above show errors as the user
                // edits.
                startScreen = false;
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    tilName.setError(getString(R.string.enter_name));
                    hasError = true;
                } else {
                    tilName.setError(null);
                }
                if (TextUtils.isEmpty(etCity.getText().toString())) {
                    tilCity.setError(getString(R.string.enter_city));
                    hasError = true;
                } else {
                    tilCity.setError(null);
                }
                if (TextUtils.isEmpty(etEmail.getText().toString())) {
                    tilEmail.setError(getString(R.string.enter_email));
                    hasError = true;
                } else if (!Validator.isValidEmail(etEmail.getText().toString())) {
                    tilEmail.setError(getString(R.string.invalid_email));
                    hasError = true;
                } else {
                    tilEmail.setError(null);
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError(getString(R.string.enter_phone));
                    hasError = true;
                } else if (!Validator.isValidPhone(etPhone.getText().toString())) {
                    tilPhone.setError(getResources().getString(R.string.invalid_phone));
                    hasError = true;
                } else {
                    tilPhone.setError(null);
                }
                if (TextUtils.isEmpty(etMessage.getText().toString())) {
                    tilMessage.setError(getString(R.string.enter_message));
                    hasError = true;
                } else {
                    tilMessage.setError(null);
                }
                if (TextUtils.isEmpty(etMessageHeader.getText().toString())) {
                    tilMessageHeader.setError(getString(R.string.enter_message_header));
                    hasError = true;
                } else {
                    tilMessageHeader.setError(null);
                }
                // Only a form with no errors is sent; the progress view stays shown until the
                // request succeeds or fails.
                if (!hasError) {
                    vProgress.setVisibility(View.VISIBLE);
                    ContactUsObject contactUs = new ContactUsObject();
                    contactUs.setName(etName.getText().toString());
                    contactUs.setCity(etCity.getText().toString());
                    contactUs.setEmail(etEmail.getText().toString());
                    contactUs.setMobileNumber(etPhone.getText().toString());
                    contactUs.setTitle(etMessageHeader.getText().toString());
                    contactUs.setBody(etMessage.getText().toString());
                    // The sender comes from the current choice; the form type is always 1 for this
                    // screen.
                    contactUs.setSender(optionChoosen);
                    contactUs.setFormType(1);
                    // The request runs on the IO scheduler and its result is delivered on the main
                    // thread, because both handlers change views.
                    HelpController.sendContactUsRequest(contactUs).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StatusResponse>() {
                        @Override
                        public void accept(@NonNull StatusResponse statusResponse) throws Exception {
                            vProgress.setVisibility(View.GONE);
                            // The status is lowercased before the compare, so "Failure" or
                            // "FAILURE" also show the error toast; any other status counts as
                            // success.
                            if (statusResponse.getStatus().toLowerCase().equals("failure")) {
                                Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                            } else {
                                // Slides the success panel up from its off-screen offset into its
                                // layout position.
                                vSuccessfull.animate().translationY(0);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Guards against an error arriving after the fragment left its
                            // activity, where getString and the views would no longer be usable.
                            if (isAdded()) {
                                vProgress.setVisibility(View.GONE);
                                // Offline devices get the no-connection view instead of a generic
                                // error toast.
                                if (!Util.isOnline(mActivity)) {
                                    AppSpecificUtil.showNoConnectionView(vParent);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                } else {
                    // After a failed check the form scrolls back to its top.
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
        RxView.clicks(vOk).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // The OK view on the success panel closes the screen through the activity's back
                // handling.
                mActivity.onBackPressed();
            }
        });
        // On regaining a connection the fragment is detached and attached again, which rebuilds
        // its view through onCreateView and init.
        AppSpecificUtil.initNoConnectionView(vParent, new ConnectionListener() {
            @Override
            public void onConnectionGain() {
                FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                // Turning optimization off keeps the detach and attach as two real operations
                // instead of letting the pair cancel out.
                t.setAllowOptimization(false);
                // Allowing state loss lets this commit go through even when the activity has
                // already saved its state.
                t.detach(ContactUsFragment.this).attach(ContactUsFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onConnectionLost() {
                AppSpecificUtil.showNoConnectionView(vParent);
            }
        });
        // Shows the no-connection view at once if the device is already offline when the view is
        // built; it comes after the set-up above, which slides that view off screen.
        if (!Util.isOnline(getActivity())) {
            AppSpecificUtil.showNoConnectionView(vParent);
        }
    }

    /**
     * True only when all six fields are non-empty and the email passes Validator.isValidEmail; the
     * phone format is not checked here.
     */
    private boolean areFieldsFilled() {
        return !TextUtils.isEmpty(etName.getText().toString()) && !TextUtils.isEmpty(etCity.getText().toString())
                && !TextUtils.isEmpty(etEmail.getText().toString()) && !TextUtils.isEmpty(etMessageHeader.getText().toString())
                && !TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etMessage.getText().toString())
                && Validator.isValidEmail(etEmail.getText().toString());
    }

    /**
     * The three views act as one single choice: each click selects its own view, clears the other
     * two and sets optionChoosen.
     */
    private void initOtions() {
        RxView.clicks(vMediator).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                vMediator.setSelected(true);
                vRent.setSelected(false);
                vRenter.setSelected(false);
                optionChoosen = 2;
            }
        });
        RxView.clicks(vRent).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                vMediator.setSelected(false);
                vRent.setSelected(true);
                vRenter.setSelected(false);
                optionChoosen = 1;
            }
        });
        RxView.clicks(vRenter).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                vMediator.setSelected(false);
                vRent.setSelected(false);
                vRenter.setSelected(true);
                optionChoosen = 0;
            }
        });
        // Runs after the click subscriptions exist, so it goes through the handler above and
        // leaves vRenter selected with optionChoosen at 0.
        vRenter.performClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizing the window for the keyboard keeps the lower fields of the scroll view
        // reachable; onPause sets ADJUST_NOTHING again.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Reports this screen to analytics under the name "contact".
        DataCenter.getInstance(getContext()).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "contact", null);
        // Registered on every resume and dropped in onPause, so only one listener is active while
        // the fragment is resumed.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Assumes the host activity is a MainActivity; any other host fails on this cast.
                ViewGroup.LayoutParams params = ((MainActivity) mActivity).getNavBar().getLayoutParams();
                // With the keyboard open, the nav bar collapses to height 0 so it does not take
                // space above the keyboard, unless the "isOpen" temp flag is true. When the
                // keyboard closes it returns to its wrapped height.
                if (isOpen && !(Boolean) DataCenter.getInstance().getTemp("isOpen", false)) {
                    params.height = 0;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                // Stores this event's state for the check made by the next event.
                DataCenter.getInstance().saveTemp("isOpen", isOpen);
                ((MainActivity) mActivity).getNavBar().setLayoutParams(params);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the nav bar to wrap height so it is not left collapsed when the fragment stops
        // while the keyboard is open.
        ViewGroup.LayoutParams params = ((MainActivity) mActivity).getNavBar().getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        ((MainActivity) mActivity).getNavBar().setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the resize mode set in onResume for whatever screen comes next.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Pairs with the registration in onResume so the listener does not outlive this screen.
        unregistrar.unregister();
    }
}
