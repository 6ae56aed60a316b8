/*
 * Modal dialog that shows a message with yes and cancel buttons. Given a listener, it passes each
 * button press to onConfirm or onCancel. Without one, either button simply closes it.
 */
package sa.zendaria.waset.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import sa.zendaria.waset.R;

public class ConfirmDialog extends Dialog implements
		View.OnClickListener {

	private String mMessage;
	private TextView tvMessage;
	/**
	 * Left null by the two-argument constructor, which switches onClick into dismiss-only mode.
	 */
	private ConfirmLisntener mConfirmLisntener;

	public ConfirmDialog(Activity activity,String message,ConfirmLisntener confirmLisntener) {
		super(activity);
		this.mConfirmLisntener = confirmLisntener;
		this.mMessage = message;
	}

	public ConfirmDialog(Activity activity,String message) {
		super(activity);
		this.mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_02_confirm);

		tvMessage = findViewById(R.id.tv_message);
		tvMessage.setText(mMessage);

		// A transparent window background lets the layout's own shape show, while the dim flag
		// darkens the activity behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

		View vYes	= findViewById(R.id.v_yes);
		View vCancel	= findViewById(R.id.v_cancel);

		vYes.setOnClickListener(this);
		vCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// In listener mode the dialog does not dismiss itself, so onConfirm and onCancel must call
		// dismiss if it should close.
		if(mConfirmLisntener != null){
			switch (v.getId()) {
				case R.id.v_yes:
					mConfirmLisntener.onConfirm();
					break;

				case R.id.v_cancel:
					mConfirmLisntener.onCancel();
					break;

				// Clicks from any other view are ignored.
				default:
					break;
			}
		}else{
			dismiss();
		}
	}

	public interface ConfirmLisntener {
		void onConfirm();
		void onCancel();
	}
}
