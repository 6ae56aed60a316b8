/*
 * Static helpers for screen-level tasks: sliding a no-connection panel out of view and back into
 * it, dropping the cached report entries held by DataCenter, and restyling the labels of a
 * TabLayout. initNoConnectionView and showNoConnectionView both act on the view with id v_root
 * inside the given parent. The first moves that view 10000 pixels down and wires the retry button;
 * the second brings it back to translation 0. The helpers keep no state of their own, so
 * everything they share lives in the views passed in or in the DataCenter singleton.
 */
package sa.zendaria.waset.helper.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.ConnectionListener;
import sa.zendaria.waset.helper.DataCenter;

/**
 * to handle all App Specific functions
 */

public class AppSpecificUtil {

    /**
     * to initiate the no internet connection view when it's called
     */
    public static void initNoConnectionView(View vParent, ConnectionListener connectionListener) {
        // Both views are looked up without a null check, unlike in showNoConnectionView, so the
        // parent's layout must contain v_root and v_try_again. vRoot is final because the
        // anonymous listeners below capture it.
        final View vRoot = vParent.findViewById(R.id.v_root);
        View vTryAgain = vParent.findViewById(R.id.v_try_again);
        //startAnimate
        vRoot.animate().translationY(10000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the panel has slid off screen it is made visible, so a later
                // showNoConnectionView only has to animate translationY back to 0 for the panel to
                // appear.
                vRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // RxView turns taps on the retry view into a stream, and each tap runs this consumer. It
        // first notifies the listener, then slides the panel 10000 pixels down again.
        RxView.clicks(vTryAgain).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                connectionListener.onConnectionGain();
                vRoot.animate().translationY(10000);
            }
        });


    }

    /**
     * to show the no internet connection view
     */
    public static void showNoConnectionView(View vParent) {
        View vRoot = vParent.findViewById(R.id.v_root);
        // Does nothing when the parent has no v_root, so it can be called on layouts that lack the
        // panel.
        if (vRoot != null) {
            vRoot.setVisibility(View.VISIBLE);
            // Removes any click listener on the panel root; the retry action stays on v_try_again.
            vRoot.setOnClickListener(null);
            vRoot.animate().translationY(0);
        }
    }

    /**
     * clear the saved data about the report in the local cache
     */
    public static void clearReportCache(Context context) {
        // Creates the DataCenter singleton from the given context if it does not exist yet, so
        // this can run before any other DataCenter use.
        if (DataCenter.getInstance() == null) {
            DataCenter.init(context);
        }
        // Removes the temporary entries under the keys report, report_location,
        // selected_violations and uploaded_files. Any other temporary entries are kept.
        DataCenter.getInstance().removeTemp("report");
        DataCenter.getInstance().removeTemp("report_location");
        DataCenter.getInstance().removeTemp("selected_violations");
        DataCenter.getInstance().removeTemp("uploaded_files");
    }

    /**
     * Relies on the TabLayout's first child being a ViewGroup that holds one ViewGroup per tab.
     * Each TextView directly inside a tab gets the font loaded from the assets path fontFullName
     * and a text size in dp.
     */
    public static void changeTabsFont(Activity context, TabLayout tabLayout, String fontFullName, float textSizeInDp) {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView textView = (TextView) tabViewChild;
                    // A new Typeface is loaded from the assets for every TextView found, not once
                    // per call.
                    Typeface face = Typeface.createFromAsset(context.getAssets(), fontFullName);
                    textView.setTypeface(face);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInDp);
                    // Tab index 0 is aligned to END and every other tab to START. With three tabs,
                    // tab 0 gets END and tabs 1 and 2 get START.
                    if(j == 0){
                        textView.setGravity(Gravity.END);
                    }
                    else{
                        textView.setGravity(Gravity.START);
                    }
                }
            }
        }
    }
}
