/*
 * Shows a dialog that lists violation types with checkboxes and lets the user pick several.
 * Checkbox changes edit a working copy, which is written to DataCenter's temporary store under
 * "selected_violations" only when Choose is pressed; Cancel leaves the stored selection alone, and
 * both buttons then notify the listener and dismiss. The list comes from DataCenter's temporary
 * "violation_list" entry if present, otherwise from CommonController on an io thread, and the
 * result is then cached there for later dialogs. DataCenter must already be initialised, because
 * the constructor reads from it.
 */
package sa.zendaria.waset.help.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import sa.zendaria.waset.R;
import sa.zendaria.waset.controller.CommonController;
import sa.zendaria.waset.helper.DataCenter;

public class ViolationDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.v_choose)
    View vChoose;
    @BindView(R.id.rv_violations)
    RecyclerView rvViolations;
    private OnSelectListener mOnSelectListener;
    private ArrayList<String> savedSelectedViolation;
    /**
     * Working list that the checkbox callback edits; on Choose this same list object is stored in
     * DataCenter, replacing the earlier selection.
     */
    private ArrayList<String> tempSelectedViolation;
    /**
     * Row positions reported by the adapter index into this list, so it must hold the same items
     * in the same order as the adapter; it starts empty and is replaced, not filled.
     */
    private ArrayList<String> fullViolationList;
    private ViolationAdapter mViolationAdapter;
    private Context mContext;

    public ViolationDialog(@NonNull Context context, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        mOnSelectListener = onSelectListener;
        // The empty default list is used when nothing has been chosen before.
        // tempSelectedViolation is a copy, so that Cancel leaves the saved selection as it was.
        savedSelectedViolation = (ArrayList) DataCenter.getInstance().getTemp("selected_violations", new ArrayList<String>());
        tempSelectedViolation = new ArrayList<>(savedSelectedViolation);
        fullViolationList = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_05_violation_list_recycleview);

        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        // Choose is enabled only when something is already selected; with two previously saved
        // violations it starts enabled, with none it starts disabled, so an empty selection can
        // never be confirmed.
        vChoose.setEnabled(tempSelectedViolation.size() != 0);

        // The adapter starts with no rows and is filled once the violation list is known, either
        // from the cache or from the request below.
        mViolationAdapter = new ViolationAdapter(mContext, new ArrayList<String>(), new ViolationAdapter.OnCheckBoxChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                if (isChecked) {
                    // The contains check keeps a violation from being added twice if its row
                    // reports checked more than once; unchecking removes a single occurrence.
                    if (!tempSelectedViolation.contains(fullViolationList.get(position)))
                        tempSelectedViolation.add(fullViolationList.get(position));
                } else
                    tempSelectedViolation.remove(fullViolationList.get(position));

                // Recomputed after every change, so unchecking the only selected item disables
                // Choose again.
                vChoose.setEnabled(tempSelectedViolation.size() != 0);
            }
        });
        rvViolations.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvViolations.setAdapter(mViolationAdapter);

        // The cached list object is shared with DataCenter rather than copied.
        if (DataCenter.getInstance().getTemp("violation_list") != null) {
            fullViolationList = (ArrayList) DataCenter.getInstance().getTemp("violation_list");
            mViolationAdapter.addAll(fullViolationList);
        } else {
            // Runs the request on an io thread and delivers the result on the main thread, where
            // the adapter and fields may be updated.
            CommonController.getViolationList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<String>>() {
                        @Override
                        public void accept(ArrayList<String> strings) throws Exception {
                            // Cached so that later dialogs in the same DataCenter instance skip
                            // this request.
                            DataCenter.getInstance().saveTemp("violation_list", strings);
                            fullViolationList = strings;
                            mViolationAdapter.addAll(fullViolationList);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request leaves the list empty; the next dialog asks again.
                        }
                    });
        }

        // Both buttons are routed to onClick, which tells them apart by view id.
        findViewById(R.id.v_cancel).setOnClickListener(this);
        findViewById(R.id.v_choose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_cancel:
                mOnSelectListener.onCancel();
                break;
            case R.id.v_choose:
                // The selection is stored before the listener runs, so a listener that reads
                // "selected_violations" sees the new choice.
                DataCenter.getInstance().saveTemp("selected_violations", tempSelectedViolation);
                mOnSelectListener.onSelect();
                break;

        }
        // Runs after either branch, so the dialog closes on Cancel and on Choose alike.
        dismiss();
    }

    public interface OnSelectListener {
        void onSelect();

        void onCancel();
    }
}
