package sa.zendaria.waset.help.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashSet;

import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.DataCenter;

/**
 * Adapter for the violation types in ViolationDialog, one check box a row. Types already saved
 * under "selected_violations" start checked. Each change is reported to the listener with the
 * row's position in the list.
 */
public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.ViolationViewHolder> {

    private final Context mContext;
    private final ArrayList<String> mList;
    private final OnCheckBoxChangeListener mListener;
    /**
     * The checked types, kept here so that a recycled row shows its own state.
     */
    private final HashSet<String> mChecked;

    public ViolationAdapter(Context context, ArrayList<String> list, OnCheckBoxChangeListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        mChecked = new HashSet<>((ArrayList<String>) DataCenter.getInstance(context).getTemp("selected_violations", new ArrayList<String>()));
    }

    public void addAll(ArrayList<String> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViolationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_05_violation, parent, false);
        return new ViolationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViolationViewHolder holder, final int position) {
        final String violation = mList.get(position);
        // The old listener is removed first, so restoring the state is not reported as a change.
        holder.cbViolation.setOnCheckedChangeListener(null);
        holder.cbViolation.setText(violation);
        holder.cbViolation.setChecked(mChecked.contains(violation));
        holder.cbViolation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mChecked.add(violation);
                } else {
                    mChecked.remove(violation);
                }
                mListener.onCheckedChanged(position, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnCheckBoxChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    public class ViolationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_violation)
        CheckBox cbViolation;

        public ViolationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
