/*
 * Shows one event's title, date, details and header image, taking the event from a sticky EventBus
 * post instead of from fragment arguments. onAttach stores the host activity in mActivty,
 * onCreateView binds the views and sets up the toolbar, and onStart registers with EventBus so
 * that the last posted Event is delivered to onEvent on the main thread. onEvent fills the text
 * views, loads the image through Picasso into the held target, sizes the app bar to the image's
 * aspect ratio, and reports the screen to Firebase Analytics. As the app bar collapses, an offset
 * listener fades the back button's background.
 */
package sa.zendaria.waset.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.event.Event;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.PicassoCache;
import sa.zendaria.waset.helper.util.ConverterUtil;

public class EventDetailsFragment extends Fragment {
    private Activity mActivty;
    /**
     * Picasso holds its targets weakly, so the header image's target is kept here while it loads.
     */
    private Target target;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_news_date)
    TextView tvNewsDate;
    @BindView(R.id.tv_news_details)
    TextView tvNewsDetails;
    @BindView(R.id.iv_news_mainImage)
    ImageView ivNewsImage;
    @BindView(R.id.ctl_news)
    CollapsingToolbarLayout cTLayout;
    @BindView(R.id.tb_news)
    Toolbar toolbar;
    @BindView(R.id.v_back_bg)
    View vBackBg;
    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.ll_content)
    View vContent;
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rcl_news)
    CoordinatorLayout coordinatorLayout;

    @NonNull
    public static EventDetailsFragment newInstance() {
        return new EventDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_01_event_details, container, false);
        // Fills the @BindView fields from the inflated layout, so it must run before initToolbar
        // and the offset listener, which both use those fields.
        ButterKnife.bind(this,view);
        initToolbar();
        //Empty click listener to prevent view click through
        vContent.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
        });

        // AppBarLayout reports verticalOffset as 0 when fully expanded and as a negative value
        // while collapsing, so the sign is flipped before the alpha is computed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Divisor for the fade, starting at 255 px and only ever raised to the largest offset
            // seen, so alpha stays between 0 and 1.
            float maxPositiveVerticalOffset = 255.0f;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                verticalOffset *= -1;
                if (maxPositiveVerticalOffset < verticalOffset && verticalOffset > 180) {
                    maxPositiveVerticalOffset = verticalOffset;
                }
                float alphaChangeRatio = 1.0f;
                // For example, an offset of -100 becomes 100 and gives 1 - 100/255 ≈ 0.61. At 255
                // the alpha reaches 0, and an offset of 300 first raises the divisor to 300, which
                // still gives 0.
                float alpha = 1.0f - (alphaChangeRatio * verticalOffset / maxPositiveVerticalOffset);
                vBackBg.setAlpha(alpha);
            }
        });

        return view;
    }

    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Each click on the back view is sent to the host's back handling. mActivty is set in
        // onAttach, which runs before onCreateView, so it is available here.
        RxView.clicks(vBack).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mActivty.onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart delivers the sticky Event right away, while the views bound in
        // onCreateView exist. Unregistering in onStop stops updates while the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivty = (Activity) context;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Skips the update when the fragment is not attached, because the handler needs both the
        // bound views and mActivty.
        if (isAdded()) {
            tvNewsTitle.setText(event.getEventTitle());
            // Concatenating with "" turns the date value into a String, and the "yyyy-MM-dd"
            // pattern passed with it describes that input string.
            tvNewsDate.setText(ConverterUtil.convertEnglishDateToArabicDate(mActivty, "" + event.getEventDate(), "yyyy-MM-dd", false));
            tvNewsDetails.setText(event.getEventDetails());

            // Each event replaces the stored target, so only the latest image load keeps a strong
            // reference.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();

                    // Height over width. For a 800×400 image the ratio is 0.5, and on a screen
                    // 1080 px wide the app bar and the collapsing toolbar both become 540 px tall.
                    double imageAspectRatio = (double) imageHeight / imageWidth;
                    ivNewsImage.setImageBitmap(bitmap);
                    Display display = mActivty.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;

                    appBarLayout.getLayoutParams().height = (int) (width * imageAspectRatio);
                    appBarLayout.requestLayout();

                    cTLayout.getLayoutParams().height = (int) (width * imageAspectRatio);
                    cTLayout.requestLayout();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            PicassoCache.getPicassoInstance(mActivty).load(event.getEventMainImage().getSrc()).into(target);

            FirebaseAnalytics firebaseAnalytics = DataCenter.getInstance(getContext()).getmFirebaseAnalytics();
            // The screen name carries the event id, for example "event-details-42" for id 42.
            firebaseAnalytics.setCurrentScreen(getActivity(), "event-details-" + event.getEventId(), null);
        }

    }
}
