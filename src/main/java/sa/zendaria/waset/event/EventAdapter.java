package sa.zendaria.waset.event;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.event.Event;
import sa.zendaria.waset.helper.PicassoCache;
import sa.zendaria.waset.helper.util.ConverterUtil;
import sa.zendaria.waset.helper.util.FragmentUtil;

/**
 * Adapter for the news list: title, date in Arabic and main image. A tap posts the Event as a
 * sticky EventBus event, which EventDetailsFragment picks up once it registers, and opens that
 * fragment in R.id.content. The context must be a FragmentActivity.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private final Context context;
    private ArrayList<Event> items;

    public EventAdapter(Context context, ArrayList<Event> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_01_event, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final Event event = items.get(position);
        holder.tvTitle.setText(event.getEventTitle());
        holder.tvDate.setText(ConverterUtil.convertEnglishDateToArabicDate(context, event.getEventDate(), "yyyy-MM-dd", false));

        // Picasso rejects an empty path, so an event without an image keeps the placeholder; the
        // drawable is cleared so a recycled row does not show another event's image.
        String src = event.getEventMainImage().getSrc();
        if (src.isEmpty()) {
            holder.ivImage.setImageDrawable(null);
        } else {
            PicassoCache.getPicassoInstance(context).load(src).into(holder.ivImage);
        }

        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                EventBus.getDefault().postSticky(event);
                FragmentUtil.openFragment(EventDetailsFragment.newInstance(), (FragmentActivity) context, R.id.content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_image)
        ImageView ivImage;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
