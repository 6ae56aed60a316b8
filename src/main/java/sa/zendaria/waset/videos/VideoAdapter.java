package sa.zendaria.waset.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.video.Video;
import sa.zendaria.waset.helper.PicassoCache;

/**
 * Adapter for the video library: title and thumbnail. A tap opens the video URL in a view intent
 * started for result, so MainActivity can reopen the list when the user comes back.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Request code of the video intent; distinct from the app's other codes (1, 1000, 1001, 42141).
     */
    public static final int REQUEST_YOUTUBE_INTENT = 2001;

    private final Context context;
    private ArrayList<Video> items;

    public VideoAdapter(Context context, ArrayList<Video> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_01_video, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final Video video = items.get(position);
        holder.tvTitle.setText(video.getVideoTitle());

        // Picasso rejects an empty path; a recycled row is cleared instead.
        String thumbnail = video.getVideoThumbnail();
        if (thumbnail.isEmpty()) {
            holder.ivImage.setImageDrawable(null);
        } else {
            PicassoCache.getPicassoInstance(context).load(thumbnail).into(holder.ivImage);
        }

        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoUrl()));
                ((Activity) context).startActivityForResult(intent, REQUEST_YOUTUBE_INTENT);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_image)
        ImageView ivImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
