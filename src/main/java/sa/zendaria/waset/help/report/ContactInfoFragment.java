/*
 * Runs the contact-info page of the report pager: it checks the complainant's name and phone,
 * builds the report and sends it. On send, it writes the name and phone into the cached "report"
 * form, along with the temp-stored selected violations and the server names of the uploaded files.
 * It then posts the form on an io thread. On success it slides the parent ReportFragment's success
 * panel into view and clears the cached report. The shared startScreen flag keeps field errors
 * hidden until the user has interacted, and onResume resets it. While the fragment is resumed, a
 * keyboard listener collapses or restores the host's nav bar, and onStop restores it.
 */
package sa.zendaria.waset.help.report;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.common.StatusResponse;
import sa.zendaria.waset.api.help.ReportForm;
import sa.zendaria.waset.controller.HelpController;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.UiUtil;
import sa.zendaria.waset.helper.util.Validator;

public class ContactInfoFragment extends Fragment {

    /**
     * Host activity set in onAttach and used by every listener. onStop and the keyboard listener
     * cast it to MainActivity, so any other host fails with ClassCastException there.
     */
    private FragmentActivity mActivty;
    /**
     * Holds only the latest send subscription. Each tap on send replaces it, and onDestroy
     * disposes it so a late response cannot run against a destroyed fragment.
     */
    Disposable sendReportRequest;
    /**
     * True until the user edits the phone or taps send. While it is true, the text and focus
     * listeners skip validation.
     */
    private boolean startScreen = true;
    /**
     * Set in onResume and released in onPause, so onPause depends on onResume having run first.
     */
    private Unregistrar unregistrar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View vParent = inflater.inflate(R.layout.fragment_01_report_contact_info, container, false);
        // Binding must happen before the subscriptions below, because each of them reads a bound
        // view.
        ButterKnife.bind(this, vParent);
        // Back goes to pager index 1, which ReportFragment.initPager fills with the violation
        // details page.
        RxView.clicks(vBack).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The ReportFragment sits in R.id.content, or in R.id.content_map when it is shown
                // over the map.
                Fragment fragment = mActivty.getSupportFragmentManager().findFragmentById(R.id.content);
                if (fragment instanceof ReportFragment) {
                    ((ReportFragment) fragment).getVpContent().setCurrentItem(1);
                } else {
                    fragment = mActivty.getSupportFragmentManager().findFragmentById(R.id.content_map);
                    ((ReportFragment) fragment).getVpContent().setCurrentItem(1);
                }
            }
        });

        // Pressing Done on the phone keyboard runs the same path as tapping send, then hides the
        // keyboard.
        RxTextView.editorActionEvents(etPhone).subscribe(new Consumer<TextViewEditorActionEvent>() {
            @Override
            public void accept(TextViewEditorActionEvent textViewEditorActionEvent) throws Exception {
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_DONE) {
                    vSend.performClick();
                    UiUtil.hideSoftKeyboard(mActivty);
                }
            }
        });

        RxView.clicks(vSend).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                boolean hasError = false;
                // From this tap on, the text and focus listeners show errors live.
                startScreen = false;

                // The hasError flag collects results instead of returning early, so one tap marks
                // both fields. For example, an empty name and the phone "12" set both the name
                // error and the invalid-phone error.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    tilName.setError(getString(R.string.enter_name));
                    hasError = true;
                } else {
                    tilName.setError(null);
                }

                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError(getString(R.string.enter_phone));
                    hasError = true;
                } else if (!Validator.isValidPhone(etPhone.getText().toString())) {
                    tilPhone.setError(getString(R.string.invalid_phone));
                    hasError = true;
                } else {
                    tilPhone.setError(null);
                }

                if (!hasError) {
                    // Reuses the form cached under "report", or starts a new ReportForm if none is
                    // stored.
                    ReportForm reportForm = (ReportForm) DataCenter.getInstance(mActivty).getTemp("report", new ReportForm());
                    reportForm.setComplainantPhone(etPhone.getText().toString());
                    reportForm.setComplainantName(etName.getText().toString());
                    reportForm.setViolations((ArrayList) DataCenter.getInstance(mActivty).getTemp("selected_violations", new ArrayList()));
                    ArrayList<String> attachmentStrings = new ArrayList<>();
                    // Only each upload's server name is sent; UploadedImage turns a null name into
                    // "".
                    for (UploadedImage uploadedImage : (ArrayList<UploadedImage>) DataCenter.getInstance(mActivty).getTemp("uploaded_files", new ArrayList<UploadedImage>()))
                        attachmentStrings.add(uploadedImage.getServerName());
                    reportForm.setAttachments(attachmentStrings);
                    // The spinner stays visible until the success or error callback hides it.
                    vProgress.setVisibility(View.VISIBLE);

                    // The request runs on the io scheduler, and its result is delivered on the
                    // main thread so the callbacks can touch views.
                    sendReportRequest = HelpController.sendReport(reportForm).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StatusResponse>() {
                        @Override
                        public void accept(StatusResponse statusResponse) throws Exception {
                            // The fragment may have been detached while the request ran; its views
                            // and resources are only used when it is still added.
                            if (isAdded()) {
                                vProgress.setVisibility(View.GONE);
                                // Slides the ReportFragment success panel back to translationY 0
                                // from its hidden offset, then clears the cached report data. The
                                // report sits in R.id.content, or in R.id.content_map over the map.
                                Fragment f = mActivty.getSupportFragmentManager().findFragmentById(R.id.content);
                                if (!(f instanceof ReportFragment)) f = mActivty.getSupportFragmentManager().findFragmentById(R.id.content_map);
                                ((ReportFragment) f).geViewSuccessfull().animate().translationY(0);
                                // The cache is cleared only after success, which resets the stored
                                // form, violations and uploads for the next report.
                                AppSpecificUtil.clearReportCache(mActivty);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the cached form is kept, so tapping send again resends
                            // the same data.
                            if (isAdded()) {
                                vProgress.setVisibility(View.GONE);
                                Toast.makeText(mActivty, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                }
            }
        });

        // textChanges emits the current text on subscription; startScreen keeps that first
        // emission, and edits before any interaction, from showing an error.
        RxTextView.textChanges(etName).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                if (startScreen)
                    return;
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    tilName.setError(getString(R.string.enter_name));
                } else {
                    tilName.setError(null);
                }
            }
        });

        // Validation runs only once startScreen is false. After any emission the flag is cleared,
        // so after onResume the first phone edit passes unchecked and turns on live checks for
        // both fields.
        RxTextView.textChanges(etPhone).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                if (!startScreen) {
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        tilPhone.setError(getString(R.string.enter_phone));
                        startScreen = false;
                    } else if (!Validator.isValidPhone(charSequence.toString())) {
                        tilPhone.setError(getString(R.string.invalid_phone));
                        startScreen = false;
                    } else {
                        tilPhone.setError(null);
                    }
                }

                startScreen = false;
            }
        });

        // skipInitialValue ignores the focus state at subscription. The check then runs both when
        // the field gains focus and when it loses it.
        RxView.focusChanges(etPhone).skipInitialValue().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!startScreen) {
                    if (TextUtils.isEmpty(etPhone.getText().toString()) && !startScreen) {
                        tilPhone.setError(getString(R.string.enter_phone));
                    } else if (!Validator.isValidPhone(etPhone.getText().toString())) {
                        tilPhone.setError(getString(R.string.invalid_phone));
                    } else {
                        tilPhone.setError(null);
                    }
                }
            }
        });

        // Re-checks the name on each focus change once interaction has begun; an empty name shows
        // the error again.
        RxView.focusChanges(etName).skipInitialValue().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

                if (!startScreen) {
                    if (TextUtils.isEmpty(etName.getText().toString()) && !startScreen) {
                        tilName.setError(getString(R.string.enter_name));
                    } else {
                        tilName.setError(null);
                    }
                }

            }
        });

        return vParent;
    }

    /**
     * Disposing here stops the send callbacks from running after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sendReportRequest != null)
            sendReportRequest.dispose();
    }

    /**
     * Undoes a zero height the keyboard listener may have left, so the nav bar is full size when
     * the page is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        ViewGroup.LayoutParams params = ((MainActivity) mActivty).getNavBar().getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((MainActivity) mActivty).getNavBar().setLayoutParams(params);
    }

    /**
     * Pairs with the registration in onResume, so there is never more than one keyboard listener
     * per resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregistrar.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Errors are hidden again each time the page comes back.
        startScreen = true;
        // ADJUST_RESIZE shrinks the window while the keyboard is up instead of panning it.
        mActivty.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The nav bar is collapsed to height 0 while the keyboard is open, unless the temp flag
        // "isOpen" is true. The current keyboard state is then stored under that same key.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(
                mActivty, new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        ViewGroup.LayoutParams params;
                        params = ((MainActivity) mActivty).getNavBar().getLayoutParams();
                        // Example: the keyboard opens while "isOpen" is false, so the height
                        // becomes 0 and true is stored. A second open event then finds true and
                        // restores wrap_content. A close event always restores it and stores
                        // false.
                        if (!isOpen || (boolean) DataCenter.getInstance(mActivty).getTemp("isOpen", false)) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            params.height = 0;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        DataCenter.getInstance(mActivty).saveTemp("isOpen", isOpen);
                        ((MainActivity) mActivty).getNavBar().setLayoutParams(params);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast throws.
        mActivty = (FragmentActivity) context;
    }

    /**
     * Every view field below is filled by ButterKnife.bind in onCreateView and is null before
     * that.
     */
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.til_name)
    TextInputLayout tilName;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;

    @BindView(R.id.v_back)
    View vBack;
    /**
     * Taps come from the user and from the Done action on the phone field.
     */
    @BindView(R.id.v_send)
    View vSend;
    @BindView(R.id.v_progress)
    View vProgress;
}
