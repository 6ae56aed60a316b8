/*
 * Shows a popup for one office with its name, address and distance, plus buttons to call, open a
 * map, toggle favorite and report. The favorite list is read from DataCenter when the dialog is
 * created and saved back on every toggle. Reporting posts the office as a sticky EventBus event
 * before notifying the listener passed in, so a receiver can pick the office up. Call and map are
 * enabled only for verified offices.
 */
package sa.zendaria.waset.office;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.ConverterUtil;
import sa.zendaria.waset.helper.util.LocationUtil;
import sa.zendaria.waset.helper.util.Util;

public class OfficeDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity mActivity;
    private Office mOffice;
    /**
     * Starts empty and is replaced in onCreate by the saved list, if one exists.
     */
    private ArrayList<Office> favoriteList;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_dist)
    TextView tvDist;
    @BindView(R.id.tv_map)
    View vMap;
    @BindView(R.id.tv_call)
    View vCall;
    @BindView(R.id.iv_favorite)
    View vFavorite;
    @BindView(R.id.tv_report)
    View vReport;

    private OnReportClickListener mOnReportClickListener;

    public OfficeDialog(FragmentActivity activity, Office office, OnReportClickListener onReportClickListener) {
        super(activity);
        mActivity = activity;
        mOffice = office;
        favoriteList = new ArrayList<>();
        mOnReportClickListener = onReportClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must come before setContentView, and ButterKnife binding must come after
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_03_office);
        ButterKnife.bind(this);
        // A transparent window background leaves only the layout's drawn area visible, with the
        // activity dimmed behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        // Placeholder text, replaced by the computed distance or hidden at the end of onCreate.
        tvDist.setText(mActivity.getResources().getString(R.string.dist, ".5"));
        tvName.setText(mOffice.getName());
        vCall.setOnClickListener(this);
        vMap.setOnClickListener(this);
        vFavorite.setOnClickListener(this);
        tvLocation.setText(mOffice.getFullAddress());
        // Verified offices get a badge image after their name
        ImageSpan imagespan = new ImageSpan(mActivity, R.drawable.verfied);
        Spannable spannable = new SpannableString(mOffice.getName() + "  ");
        if (mOffice.isVerified()) {
            // The name gets two trailing spaces and the badge replaces the last one. For example,
            // the name Abc gives Abc plus two spaces, length 5, with the span from 4 to 5.
            int textLength = mOffice.getName().length() + 2;
            spannable.setSpan(imagespan, textLength - 1, textLength, 0);
            tvName.setText(spannable);
            vMap.setEnabled(true);
            vCall.setEnabled(true);

        } else {
            tvName.setText(mOffice.getName());
            vMap.setEnabled(false);
            vCall.setEnabled(false);
        }
        if (DataCenter.getInstance().get("favoriteList") != null)
            favoriteList = (ArrayList<Office>) DataCenter.getInstance().get("favoriteList");

        // contains depends on how Office defines equality, and so does remove in onClick.
        vFavorite.setSelected(favoriteList.contains(mOffice));
        RxView.clicks(vReport).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A sticky post keeps the office available to subscribers even if they register
                // after this call.
                EventBus.getDefault().postSticky(mOffice);
                mOnReportClickListener.onReportClicked();
                dismiss();
            }
        });
        if (DataCenter.getInstance().get("location") != null) {
            double lat = ((LatLng) DataCenter.getInstance().get("location")).latitude;
            double lng = ((LatLng) DataCenter.getInstance().get("location")).longitude;
            // Distance from the stored location, rounded to one decimal and shown with Arabic
            // digits; without a stored location the row is hidden.
            double dist = ConverterUtil.round(LocationUtil.distFrom(lat, lng, mOffice.getLatitude(), mOffice.getLongitude()), 1);
            tvDist.setText(mActivity.getResources().getString(R.string.dist, ConverterUtil.englishNumberToArabic("" + dist)));
        } else tvDist.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_favorite:
                // The selected state mirrors membership in the list: add when unselected, remove
                // when selected, then flip the state and save the whole list.
                boolean isFavorited = vFavorite.isSelected();
                if (!isFavorited) {
                    favoriteList.add(mOffice);
                } else {
                    favoriteList.remove(mOffice);
                }
                vFavorite.setSelected(!isFavorited);
                DataCenter.getInstance().save("favoriteList", favoriteList);
                break;
            case R.id.tv_call:
                Util.dailNumber(mActivity, mOffice.getPhoneNumber());
                break;
            case R.id.tv_map:
                LocationUtil.openGoogleMaps(mActivity, mOffice.getLatitude(), mOffice.getLongitude(), mOffice.getName());
                dismiss();
                break;
            // Only the favorite, call and map views use this listener, so none of them reaches the
            // default case.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by whoever creates the dialog; it is called after the sticky post and before
     * dismiss.
     */
    interface OnReportClickListener {
        void onReportClicked();
    }
}
