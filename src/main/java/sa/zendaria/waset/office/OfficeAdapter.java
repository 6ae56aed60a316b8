package sa.zendaria.waset.office;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.ConverterUtil;
import sa.zendaria.waset.helper.util.FragmentUtil;
import sa.zendaria.waset.helper.util.LocationUtil;

/**
 * Adapter for the office list: name, address, verified mark and, when asked, the distance from the
 * stored "location". It keeps its own copy of the list, because OfficeListFragment adds each page
 * both here and to its own list and clears this one before building a new adapter over its list.
 * A tap opens the OfficeDialog, whose report action opens ReportFragment in R.id.content.
 */
public class OfficeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private final FragmentActivity mActivity;
    private final ArrayList<Office> mList;
    private boolean mShowDist;
    /**
     * When true, a loader row follows the last office. The fragment sets it and notifies.
     */
    boolean showLoader;

    public OfficeAdapter(FragmentActivity activity, ArrayList<Office> offices, boolean showDist) {
        mActivity = activity;
        mList = new ArrayList<>(offices);
        mShowDist = showDist;
    }

    /**
     * Takes effect for rows bound from now on.
     */
    public void setShowDist(boolean showDist) {
        mShowDist = showDist;
    }

    /**
     * Appends one page. itemCount is the fragment's running total including this page; the new
     * rows are inserted after the rows this adapter already holds.
     */
    public void addAll(ArrayList<Office> offices, int itemCount) {
        int start = mList.size();
        mList.addAll(offices);
        notifyItemRangeInserted(start, offices.size());
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LOADER) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_01_office_loader, parent, false);
            return new LoaderViewHolder(v);
        }
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_01_office, parent, false);
        return new OfficeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder abstractHolder, int position) {
        if (!(abstractHolder instanceof OfficeViewHolder)) return;
        OfficeViewHolder holder = (OfficeViewHolder) abstractHolder;
        final Office office = mList.get(position);

        holder.tvName.setText(office.getName());
        holder.tvAddress.setText(office.getFullAddress());
        holder.ivVerified.setVisibility(office.isVerified() ? View.VISIBLE : View.GONE);

        // Rounded to one decimal and shown with Arabic digits, as in OfficeDialog.
        LatLng location = (LatLng) DataCenter.getInstance(mActivity).get("location");
        if (mShowDist && location != null) {
            double dist = ConverterUtil.round(LocationUtil.distFrom(location.latitude, location.longitude, office.getLatitude(), office.getLongitude()), 1);
            holder.tvDist.setText(mActivity.getResources().getString(R.string.dist, ConverterUtil.englishNumberToArabic("" + dist)));
            holder.tvDist.setVisibility(View.VISIBLE);
        } else {
            holder.tvDist.setVisibility(View.GONE);
        }

        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                new OfficeDialog(mActivity, office, new OfficeDialog.OnReportClickListener() {
                    @Override
                    public void onReportClicked() {
                        FragmentUtil.openFragment(new ReportFragment(), mActivity, R.id.content);
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size() + (showLoader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_verified)
        ImageView ivVerified;
        @BindView(R.id.tv_dist)
        TextView tvDist;

        public OfficeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
