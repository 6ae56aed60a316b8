/*
 * Help screen that lists FAQ entries with a search box and offers contact shortcuts for calling,
 * email, social pages, a website, a contact form and a report form. onAttach stores the activity.
 * onCreateView binds views, sets up the toolbar and a non-scrolling list with an empty adapter,
 * shows any cached FAQ list and wires up the search box. onResume fetches the FAQ list again,
 * caches a non-empty result under the key faqList, and registers a keyboard listener that
 * collapses the navigation bar. onPause unregisters that listener and onStop restores the bar's
 * height. filter narrows the shown rows by question text, and the full list stays in faqItems.
 */
package sa.zendaria.waset.help;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.help.FaqItem;
import sa.zendaria.waset.controller.FaqController;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.FragmentUtil;
import sa.zendaria.waset.helper.util.SocialMediaUtil;
import sa.zendaria.waset.helper.util.UiUtil;
import sa.zendaria.waset.helper.util.Util;

public class HelpFragment extends Fragment {

    /**
     * Request code matched in onRequestPermissionsResult to repeat the call after the phone
     * permission is granted.
     */
    private static final int REQUEST_PHONE_CALL = 1000;
    @BindView(R.id.rv_faq_recycler)
    RecyclerView rvList;
    @BindView(R.id.tb_help)
    Toolbar toolbar;
    @BindView(R.id.iv_help_call)
    ImageView ivCall;
    @BindView(R.id.iv_help_email)
    ImageView ivEmail;
    @BindView(R.id.iv_help_facebook)
    ImageView ivFaceBook;
    @BindView(R.id.iv_help_youtube)
    ImageView ivYoutube;
    @BindView(R.id.iv_help_twitter)
    ImageView ivTwitter;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.v_empty_list)
    View vEmptyPlaceHolder;
    @BindView(R.id.v_no_results)
    View vNoResults;
    @BindView(R.id.v_progress)
    View vCircleProgress;

    @BindView(R.id.iv_website)
    ImageView ivWebsite;
    @BindView(R.id.tv_contact)
    TextView tvContactUs;

    @BindView(R.id.et_questions)
    EditText etSearch;

    /**
     * Full, unfiltered list that filter searches. At start the adapter holds this same object, so
     * the adapter's addAll of the cached list fills it, and populate later points it at each new
     * response.
     */
    ArrayList<FaqItem> faqItems;
    private View vParent;
    private AppCompatActivity mActivity;
    private FAQAdapter faqAdapter;
    /**
     * Set in onResume and used in onPause, which relies on onResume having run first.
     */
    private Unregistrar unregistrar;

    @OnClick({R.id.iv_help_call, R.id.iv_help_email, R.id.iv_help_facebook, R.id.iv_help_twitter,
            R.id.iv_help_youtube, R.id.tv_report, R.id.tv_contact, R.id.iv_website})
    public void helpClick(View v) {
        // Each bound id opens one contact channel or screen. The two fragment cases place the new
        // screen in R.id.content with the same four animations.
        switch (v.getId()) {
            case R.id.iv_website:
                SocialMediaUtil.openBrowser(mActivity, "https://www.rental-portal.example/");
                break;
            case R.id.tv_contact:
                FragmentUtil.openFragment(ContactUsFragment.newInstance(), mActivity, R.id.content, R.anim.old_frag_comeback,
                        R.anim.new_frag_leave, R.anim.new_frag_enter, R.anim.old_frag_leave);
                break;
            case R.id.iv_help_twitter:
                SocialMediaUtil.openTwitterAcount(mActivity, "example_handle");
                break;
            case R.id.iv_help_facebook:
                SocialMediaUtil.openFacebookAccount(mActivity, "ExamplePage");
                break;
            case R.id.iv_help_youtube:
                Util.startViewIntent(getContext(), "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                break;
            case R.id.iv_help_call:
                Util.dailNumber(mActivity, "920000000");
                break;
            case R.id.iv_help_email:
                Util.startEmailIntent(getContext(), "Help", "info@helpdesk.example");
                break;
            case R.id.tv_report:
                FragmentUtil.openFragment(new ReportFragment(), mActivity, R.id.content, R.anim.old_frag_comeback,
                        R.anim.new_frag_leave, R.anim.new_frag_enter, R.anim.old_frag_leave);
                break;

            case R.id.tv_send:
                FragmentUtil.openFragment(new ContactUsFragment(), mActivity, R.id.content);
                break;
        }
    }

    /**
     * Refilters on every keystroke, lowercasing the whole box text rather than only the changed
     * part.
     */
    private void doSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etSearch.getText().toString().toLowerCase();
                filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new list of the items whose question contains the text, ignoring case, and hands it
     * to the adapter, so faqItems stays whole. Example: with the questions "How to pay?" and
     * "Reset password", the text "PAY" keeps only the first and an empty string keeps both. An
     * empty result hides the list and shows the no-results view.
     */
    public void filter(String charText) {
        ArrayList<FaqItem> faqFilterItems;
        faqFilterItems = new ArrayList<>();
        charText = charText.toLowerCase();
        if (charText.length() == 0) {
            faqFilterItems.addAll(faqItems);
        } else {
            for (FaqItem faqItem : faqItems) {
                if (faqItem.getQuestion().toLowerCase()
                        .contains(charText)) {
                    faqFilterItems.add(faqItem);
                }
            }
        }
        faqAdapter.updateDataSet(faqFilterItems);
        if (faqFilterItems.size() == 0) {
            rvList.setVisibility(View.GONE);
            vNoResults.setVisibility(View.VISIBLE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            vNoResults.setVisibility(View.GONE);
            if (faqFilterItems.size() <= 2)
                addPaddiningToRvList(false);
        }
    }

    @NonNull
    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    /**
     * Puts the navigation bar back to wrap-content height and full width, undoing a zero height
     * the keyboard listener may have set.
     */
    @Override
    public void onStop() {
        super.onStop();
        ViewGroup.LayoutParams params = ((MainActivity) mActivity).getNavBar().getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((MainActivity) mActivity).getNavBar().setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vParent = inflater.inflate(R.layout.fragment_01_help, container, false);

        // Binding has to come first, because init, the cache display and the search listeners all
        // use the bound views.
        ButterKnife.bind(this, vParent);
        // mActivity is already set here, because onAttach runs before onCreateView.
        if (isAdded()) {
            init();
            ArrayList<FaqItem> faqList = null;
            // A missing or unreadable cache entry leaves faqList null, which leads to a network
            // load. onResume calls populate as well.
            try {
                faqList = (ArrayList<FaqItem>) DataCenter.getInstance(mActivity).get("faqList");
            } catch (Exception e) {

            }
            if (faqList == null) {
                populate();
            } else {
                final ArrayList<FaqItem> finalFaqList = faqList;
                // Emits the cached list once and handles it on the main thread. addAll puts it
                // into faqItems, because the adapter still shares that list.
                Flowable.just(faqList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<FaqItem>>() {
                            @Override
                            public void accept(ArrayList<FaqItem> faqItems) throws Exception {
                                vCircleProgress.setVisibility(View.GONE);
                                vEmptyPlaceHolder.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                                vNoResults.setVisibility(View.GONE);
                                faqAdapter.addAll(finalFaqList);
                                addPaddiningToRvList(true);
                            }
                        });
            }

            // The IME "next" action only closes the keyboard, and other editor actions are
            // ignored.
            RxTextView.editorActionEvents(etSearch).subscribe(new Consumer<TextViewEditorActionEvent>() {
                @Override
                public void accept(TextViewEditorActionEvent textViewEditorActionEvent)
                        throws Exception {
                    if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_NEXT) {
                        UiUtil.hideSoftKeyboard(mActivity);
                    }
                }
            });
            doSearch();

        }
        return vParent;
    }

    private void addPaddiningToRvList(boolean isFilter) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the phone permission is granted, clicking the call icon again repeats the dial
        // through helpClick. The check reads the current permission state rather than the values
        // in grantResults.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.length > 0 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .CALL_PHONE) == PackageManager
                .PERMISSION_GRANTED) {
            ivCall.performClick();
        }
    }


    /**
     * Sets the fragment's toolbar as the action bar without a title. The list gets a layout
     * manager that refuses both scroll directions, with nested scrolling off, so the list does not
     * scroll on its own.
     */
    private void init() {
        /**
         *  set toolbar
         * */
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvList.setNestedScrollingEnabled(false);
        // The adapter receives this same list object, so faqItems and the adapter share it until
        // updateDataSet swaps in another.
        faqItems = new ArrayList<>();
        faqAdapter = new FAQAdapter(getActivity(), faqItems, layoutManager);
        rvList.setAdapter(faqAdapter);
    }

    /**
     * Fetches the FAQ list on an io thread and handles the outcome on the main thread. Both
     * callbacks check isAdded because the fragment may have been detached by then.
     */
    private void populate() {
        FaqController.getFaqList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<FaqItem>>() {
            @Override
            public void accept(@NonNull ArrayList<FaqItem> faqItemListResponse) throws Exception {
                if (isAdded()) {
                    vCircleProgress.setVisibility(View.GONE);
                    // An empty response keeps the list hidden and shows the placeholder with the
                    // loading text, and the cache is left as it was.
                    if (faqItemListResponse.isEmpty()) {
                        rvList.setVisibility(View.GONE);
                        tvLoading.setText(getString(R.string.loading_list));
                        vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                    } else {
                        rvList.setVisibility(View.VISIBLE);
                        vNoResults.setVisibility(View.GONE);
                        vEmptyPlaceHolder.setVisibility(View.GONE);
                        // faqItems is pointed at the response so later searches cover the new
                        // list, and the response is cached under faqList for the next start or for
                        // offline use.
                        faqItems = faqItemListResponse;
                        faqAdapter.updateDataSet(faqItemListResponse);
                        DataCenter.getInstance(mActivity).save("faqList", faqItemListResponse);
                        addPaddiningToRvList(true);

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    // When offline, the cached list is shown if there is one. Otherwise the
                    // no-connection view is shown. When online, the placeholder is shown.
                    if (!Util.isOnline(mActivity)) {
                        // Assumes the cached value is an ArrayList of FaqItem, as saved in the
                        // success callback.
                        ArrayList<FaqItem> faqList = (ArrayList<FaqItem>) DataCenter.getInstance(mActivity).get("faqList");
                        if (faqList == null) {
                            AppSpecificUtil.showNoConnectionView(vParent);
                        } else {
                            rvList.setVisibility(View.VISIBLE);
                            vNoResults.setVisibility(View.GONE);
                            vEmptyPlaceHolder.setVisibility(View.GONE);
                            vCircleProgress.setVisibility(View.GONE);
                            faqItems = faqList;
                            faqAdapter.updateDataSet(faqList);
                        }
                    } else {
                        // Shows the placeholder but does not hide the list, so rows shown earlier
                        // stay visible.
                        vCircleProgress.setVisibility(View.GONE);
                        vEmptyPlaceHolder.setVisibility(View.VISIBLE);
                    }
                    // For HTTP errors the body is read as JSON and its code field is read. Any
                    // failure while reading the body or the field is caught and ignored.
                    if (throwable instanceof HttpException) {
                        ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                        try {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            String code = jsonObject.getString("code");
                            switch (code) {
                                case "1200":
                                    break;
                            }
                        } catch (Throwable exception) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment has to be attached to an AppCompatActivity, and the navigation bar code
        // further casts it to MainActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen turns off window resizing for the keyboard and stops keyboard events,
        // and onResume reverses both.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        unregistrar.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning to the screen refreshes both the list and
        // the cache.
        populate();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((MainActivity) mActivity).getNavBar().setCurrentItem(0);
        DataCenter.getInstance(mActivity).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "faq", null /* class override */);

        // Sets the navigation bar's height to 0 while the keyboard is open and the "isOpen" temp
        // flag is false. In every other case, it goes back to wrap-content height.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(
                mActivity,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        ViewGroup.LayoutParams params = ((MainActivity) mActivity).getNavBar().getLayoutParams();
                        // The stored flag holds the isOpen value from the previous event, saved
                        // below after this check. So the bar drops to height 0 only when the
                        // keyboard goes from closed to open. Example: two open events in a row set
                        // height 0 and then wrap-content.
                        if (isOpen && !(boolean) DataCenter.getInstance(mActivity).getTemp("isOpen", false)) {
                            params.height = 0;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                        }
                        DataCenter.getInstance(mActivity).saveTemp("isOpen", isOpen);
                        ((MainActivity) mActivity).getNavBar().setLayoutParams(params);

                    }

                }
        );
    }


}
