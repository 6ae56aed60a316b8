/*
 * Shows FAQ entries in a list, inflating every row from one layout and filling its question and
 * answer from the item at that position. Tapping a row toggles its expandable answer and flips the
 * arrow icon vertically. updateDataSet replaces the list and addAll extends it, and both then
 * refresh every row. getItemViewType marks the last row of a longer list as the loader type, but
 * onCreateViewHolder inflates the same row layout for either type.
 */
package sa.zendaria.waset.help;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.help.FaqItem;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FaqViewHolder> {

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private final Context context;
    /**
     * A flag to show the loader
     */
    protected boolean showLoader;

    /**
     * Not copied. addAll appends into whichever list was last passed in, so a caller holding that
     * list sees it grow too.
     */
    private List<FaqItem> items;
    private LinearLayoutManager mLinearLayoutManager;

    public FAQAdapter(Context faqActivityContext, List<FaqItem> items, LinearLayoutManager
            linearLayoutManager) {
        context = faqActivityContext;
        this.items = items;
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_03_faq,
                parent, false);
        return new FaqViewHolder(v);
    }

    /**
     * Swaps in the given list object as is, and the next item count and bind calls read from it.
     */
    void updateDataSet(List<FaqItem> faqItems) {
        this.items = faqItems;
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<FaqItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        // Set the content of the view given the FAQ item
        final FaqItem faqItem = items.get(position);

        // Holders are recycled, so a row reused for another question starts collapsed, with the
        // collapsed icon, instead of showing the previous answer open.
        if (holder.expandableLayout != null && holder.expandableLayout.isExpanded()) {
            holder.expandableLayout.collapse();
            holder.faq_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.expand_4));
            holder.faq_image.setScaleY(1);
        }
        holder.question.setText(faqItem.getQuestion());
        holder.answer.setText(faqItem.getAnswer());


        // Each tap reads the current state. An open row collapses with the expand_4 icon at normal
        // scale, and a closed row expands with expand_2 mirrored by scaleY -1.
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {

                if (holder.expandableLayout.isExpanded()) {
                    holder.faq_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.expand_4));
                    holder.expandableLayout.collapse();
                    holder.faq_image.setScaleY(1);
                } else {
                    holder.expandableLayout.expand();
                    holder.faq_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.expand_2));
                    holder.faq_image.setScaleY(-1);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, positions 0 to 3 give VIEWTYPE_ITEM and position 4 gives
        // VIEWTYPE_LOADER. With 1 item, position 0 is both first and last and gives VIEWTYPE_ITEM.
        if (position == 0 || position != getItemCount() - 1) {
            return VIEWTYPE_ITEM;
        } else {
            return VIEWTYPE_LOADER;
        }
    }


    /**
     * ButterKnife.bind fills the four fields in the constructor, so onBindViewHolder can use them
     * as soon as the holder exists.
     */
    public class FaqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_faq_icon)
        ImageView faq_image;
        @BindView(R.id.tv_faq_question)
        TextView question;
        @BindView(R.id.tv_faq_question_answer)
        TextView answer;
        @BindView(R.id.expandable_layout)
        ExpandableLayout expandableLayout;

        public FaqViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer holder whose RelativeLayout is hidden as soon as the holder is bound.
     */
    class LoaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.footer)
        RelativeLayout RLFooter;
        private View vFotter;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.vFotter = itemView;
            RLFooter.setVisibility(View.GONE);
        }
    }

}
