/*
 * A report dialog built in code with a title, a multi-line reason field, and cancel and confirm
 * buttons side by side. Confirm passes the typed text to the listener and cancel calls btnCancel.
 * Any dismissing is left to the listener.
 */
package com.fenberex.driveyes.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 举报对话框：输入举报原因，确定时把原因交给监听
 */
public class AddAccusationRecordDialog extends Dialog implements View.OnClickListener {

	private EditText reasonEt;
	private TextView okTv;
	private OnAccusationRecordDialogButtonClickListener listener;

	public interface OnAccusationRecordDialogButtonClickListener {
		void btnOk(String reason);

		void btnCancel();
	}

	public AddAccusationRecordDialog(Context context) {
		super(context);
		// Must come before setContentView, which the constructor calls last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 12dp converted to pixels and truncated; density 2 gives 24.
		int p = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(p, p, p, p);
		TextView titleTv = new TextView(context);
		titleTv.setText("举报");
		titleTv.setTextSize(17);
		titleTv.setGravity(Gravity.CENTER);
		root.addView(titleTv);
		reasonEt = new EditText(context);
		reasonEt.setHint("请输入举报原因");
		reasonEt.setMinLines(3);
		reasonEt.setGravity(Gravity.TOP);
		root.addView(reasonEt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(context);
		TextView cancelTv = addButton(buttons, "取消");
		// okTv is kept so onClick can tell the buttons apart; any other clicked view counts as
		// cancel.
		okTv = addButton(buttons, "确定");
		root.addView(buttons);
		setContentView(root);
	}

	private TextView addButton(LinearLayout buttons, String text) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.rgb(255, 102, 0));
		button.setGravity(Gravity.CENTER);
		int p = (int) (10 * getContext().getResources().getDisplayMetrics().density);
		button.setPadding(0, p, 0, p);
		button.setOnClickListener(this);
		// Zero width with weight 1 gives each of the two buttons half the row.
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setOnAccusationRecordDialogButtonClickListener(OnAccusationRecordDialogButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == okTv) {
			// A listener must be set before either button is clicked, because it is called without
			// a null check.
			listener.btnOk(reasonEt.getText().toString());
		} else {
			listener.btnCancel();
		}
	}
}
