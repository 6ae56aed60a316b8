/*
 * Turns a list of Regulation objects into title rows and routes a tap to the detail screen. Each
 * bind sets the title and subscribes a click handler. That handler posts the tapped Regulation as
 * a sticky event and then opens RegulationDetailFragment. addAll appends to the shared list and
 * redraws.
 */
package sa.zendaria.waset.regulation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.regulation.Regulation;
import sa.zendaria.waset.helper.util.FragmentUtil;

/**
 * Adapter for the regulation list, one title per row. It keeps the list it is given by reference,
 * so addAll also changes the caller's list. A tap posts the Regulation as a sticky EventBus event
 * for RegulationDetailFragment and opens that fragment in R.id.content of the list's activity.
 */
public class RegulationAdapter extends RecyclerView.Adapter<RegulationAdapter.RegulationViewHolder> {

    private final Context mContext;
    /**
     * Only its activity is used, and it is read at tap time rather than at construction; that
     * activity hosts the detail fragment.
     */
    private final RegulationListFragment mFragment;
    private ArrayList<Regulation> items;

    public RegulationAdapter(Context context, RegulationListFragment fragment, ArrayList<Regulation> items) {
        mContext = context;
        mFragment = fragment;
        this.items = items;
    }

    /**
     * notifyDataSetChanged rebinds every visible row instead of animating the inserted range, and
     * it runs even when list is empty.
     */
    public void addAll(ArrayList<Regulation> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RegulationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_01_regulation, parent, false);
        return new RegulationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RegulationViewHolder holder, int position) {
        final Regulation regulation = items.get(position);
        holder.tvTitle.setText(regulation.getRegulationTitle());

        // The handler captures the regulation final to this bind, so a recycled row opens the item
        // it was most recently bound to.
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A sticky event stays stored in EventBus, so posting before opening the fragment
                // lets it receive the item once it subscribes.
                EventBus.getDefault().postSticky(regulation);
                FragmentUtil.openFragment(new RegulationDetailFragment(), mFragment.getActivity(), R.id.content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RegulationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public RegulationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
