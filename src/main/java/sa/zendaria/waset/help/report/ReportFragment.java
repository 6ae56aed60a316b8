/*
 * Hosts the two-page report pager, with contact info at index 0 and violation details at index 1,
 * plus tabs, a back button and a hidden success panel. ContactInfoFragment reaches in through
 * getVpContent to switch pages and through geViewSuccessfull to slide the panel in after a send.
 * When the connection returns, the pager is rebuilt with new page instances.
 */
package sa.zendaria.waset.help.report;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Vector;

import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.CustomPageAdapter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.Util;

public class ReportFragment extends Fragment {

    private View vParent;
    private FragmentActivity mActivity;
    private CustomPageAdapter mPageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vParent = inflater.inflate(R.layout.fragment_01_report, container, false);
        ButterKnife.bind(this, vParent);
        if (isAdded()) {
            // Moves the success panel 10000 pixels down and makes it visible only once it is
            // off-screen, so it does not flash. ContactInfoFragment later animates it back to 0.
            vSuccessfull.animate().translationY(10000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    vSuccessfull.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            RxView.clicks(vBack).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    mActivity.onBackPressed();
                }
            });

            // OK runs the activity's back handling twice in a row, unlike the single call on the
            // back button.
            RxView.clicks(vOk).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    mActivity.onBackPressed();
                    mActivity.onBackPressed();

                }
            });

            // The pager is built before the offline check, so it exists even when the
            // no-connection view covers it.
            initPager();
            // The window resizes for the keyboard but does not open it on entry.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            AppSpecificUtil.initNoConnectionView(vParent, new ConnectionListener() {
                @Override
                public void onConnectionLost() {

                }

                @Override
                public void onConnectionGain() {
                    // Each regained connection replaces both pages with new instances.
                    initPager();
                }
            });

            // When the device is offline at creation, the no-connection view is shown over the
            // pager.
            if(!Util.isOnline(mActivity))
                AppSpecificUtil.showNoConnectionView(vParent);
        }
        return vParent;
    }

    /**
     * Makes new page fragments on every call and uses the fragment manager this fragment belongs
     * to, not a child manager.
     */
    private void initPager() {
        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(getActivity(), ContactInfoFragment.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), ViolationDetailsFragment.class.getName()));
        mPageAdapter = new CustomPageAdapter(getFragmentManager(), fragments);
        vpContent.setAdapter(mPageAdapter);
        tabLayout.setupWithViewPager(vpContent);
        // The screen opens on index 1, the violation details page.
        vpContent.setCurrentItem(1);
        // Titles are set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter.
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.violation_details));
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.contact_info));
        // A limit of 2 keeps both pages' views alive, so text typed on one page remains when
        // switching pages.
        vpContent.setOffscreenPageLimit(2);
        AppSpecificUtil.changeTabsFont(mActivity, tabLayout, "Linotype - DIN Next LT Arabic Regular.ttf", 16.0F);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    public CustomPageAdapter getPageAdapter () {
        return mPageAdapter;
    }

    public ViewPager getVpContent() {
        return vpContent;
    }

    /**
     * ContactInfoFragment animates this view's translationY back to 0 after a successful send.
     */
    public View geViewSuccessfull() {
        return vSuccessfull;
    }

    public View getBack() {return vBack;}

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.v_successfull)
    View vSuccessfull;
    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.v_ok)
    View vOk;

}
