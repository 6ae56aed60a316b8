/*
 * Shows the details of one regulation, which arrives as a sticky EventBus event. The fragment
 * registers with the default bus in onStart and unregisters in onStop, so onEvent runs on the main
 * thread only while the fragment is started. By then onCreateView has bound the views that onEvent
 * fills in. The host activity captured in onAttach handles toolbar back navigation.
 */
package sa.zendaria.waset.regulation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.regulation.Regulation;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.Util;

public class RegulationDetailFragment extends Fragment
{
    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when the back arrow is
     * tapped.
     */
    private Activity mActivity;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.tv_attachment) TextView tvAttachment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View vParent = inflater.inflate(R.layout.fragment_01_regulation_details, container, false);
        ButterKnife.bind(this, vParent);

        if(isAdded()) {
            toolbar.setNavigationIcon(R.drawable.back_5);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onBackPressed();
                }
            });
        }

        return vParent;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mActivity = (Activity)context;
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // The subscription is sticky, so registering here at once delivers the last Regulation
        // posted as sticky, even one posted before this fragment existed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread because it touches views; it runs again if another sticky Regulation
     * is posted while the fragment is started.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final Regulation regulation)
    {
        if(isAdded())
        {

            tvTitle.setText(regulation.getRegulationTitle());
            tvContent.setText(regulation.getRegulationDetails());

            // Attachment title is the file name at the end of the decoded URL
            String attachTitle = "";
            try {
                // Example: "docs/My%20Rules.pdf" decodes to "docs/My Rules.pdf", where
                // lastIndexOf('/') gives 4, so the title becomes "My Rules.pdf". With no slash, -1
                // + 1 = 0 and the whole decoded string is used.
                String decodedUrl = URLDecoder.decode(regulation.getRegulationAttachments(), "UTF-8");
                attachTitle = decodedUrl.substring(decodedUrl.lastIndexOf('/') + 1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The screen name carries the regulation id; for example, id 42 reports
            // "regulation-details-42".
            DataCenter.getInstance(getContext()).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "regulation-details-" + regulation.getRegulationId(), null);

            // The raw attachment string is tested, not the decoded title.
            if (regulation.getRegulationAttachments().isEmpty())
            {
                tvAttachment.setVisibility(View.GONE);
            }
            else
            {
                tvAttachment.setText(getResources().getString(R.string.download_regulation, attachTitle));

                RxView.clicks(tvAttachment).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Opens the raw, still-encoded attachment string, not the decoded one used
                        // for the label.
                        Util.startViewIntent(getContext(), regulation.getRegulationAttachments());
                    }
                });
            }
        }


    }
}
