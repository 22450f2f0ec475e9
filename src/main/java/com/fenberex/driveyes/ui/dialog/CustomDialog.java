/*
 * Builds a simple alert-style dialog from one layout with a title, a message and up to two text
 * buttons. Every constructor runs initDialog, which inflates the view and hides both buttons. The
 * setters then reveal only the buttons they are given, and onShow chooses which separator views to
 * show from the buttons that ended up visible. Builder stores values and applies them through
 * those same setters in build, and onCreate fixes the width at 250dp.
 */
package com.fenberex.driveyes.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.util.ScreenUtils;

public class CustomDialog extends Dialog implements OnShowListener {
	
	private TextView title, message;
	private TextView negative, positive;
	public CustomDialog(Context context) {
		super(context);
		initDialog();
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}

	private void initDialog() {
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_clear_cache, null);
		setContentView(contentView);
		title = (TextView) findViewById(R.id.dialog_title_textview);
		message = (TextView) findViewById(R.id.dialog_message_textview);
		negative = (TextView) findViewById(R.id.dialog_negative_button);
		positive = (TextView) findViewById(R.id.dialog_positive_button);
		// Both buttons start GONE, so a button stays hidden unless its setter runs; onShow relies
		// on this to count them.
		negative.setVisibility(android.view.View.GONE);
		positive.setVisibility(android.view.View.GONE);
		// Separator visibility is decided at show time, after all setters have run.
		setOnShowListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 250dp converted to pixels for the current screen density; height wraps the content.
		getWindow().setLayout(ScreenUtils.dp2px(getContext(), 250.0F), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void setMessage(String message) {
		// Null or empty text hides the view with INVISIBLE, so it still keeps its space in the
		// layout.
		if(TextUtils.isEmpty(message)){
			this.message.setVisibility(View.INVISIBLE);
		}else{
			this.message.setText(message);
		}
	}

	public void setNegativeButton(String negative, final android.content.DialogInterface.OnClickListener listener) {
		this.negative.setVisibility(View.VISIBLE);
		this.negative.setText(negative);
		this.negative.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this dialog and BUTTON_NEGATIVE. A click does not dismiss the dialog; the
				// listener must do that, and without one the click does nothing.
				if (listener != null)
					listener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});
	}

	/**
	 * Works like the negative button, passing BUTTON_POSITIVE and leaving dismissal to the
	 * listener.
	 */
	public void setPositiveButton(String positive, final android.content.DialogInterface.OnClickListener listener) {
		this.positive.setVisibility(View.VISIBLE);
		this.positive.setText(positive);
		this.positive.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	public void setTitle(String title) {
		if(TextUtils.isEmpty(title)){
			this.title.setVisibility(View.INVISIBLE);
		} else {
			this.title.setText(title);
		}
	}

	/**
	 * Collects values in any order; nothing touches a dialog until build is called.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String negative, positive;
		private OnClickListener negativeListener, positiveListener;
		/**
		 * Stays 0 when setTheme is never called, and that value is passed straight to the Dialog
		 * constructor.
		 */
		private int theme;
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTheme(int theme){
			this.theme = theme;
			return this;
		}
		
		public String getTitle() {
			return title;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public String getMessage() {
			return message;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			// Text must be non-null because toString is called on it; the listener may be null.
			negative = text.toString();
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positive = text.toString();
			positiveListener = listener;
			return this;
		}

		/**
		 * Each call creates a new dialog, so one Builder can produce several identical dialogs.
		 */
		public CustomDialog build() {
			CustomDialog dialog = new CustomDialog(context, theme);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// A button whose text was never set is skipped and stays hidden from initDialog.
			if (negative != null)
				dialog.setNegativeButton(negative, negativeListener);
			if (positive != null)
				dialog.setPositiveButton(positive, positiveListener);
			return dialog;
		}
	}

	@Override
	public void onShow(DialogInterface arg0) {
		// With both buttons, com_horizontal_line and dialog_devide are shown; with neither, both
		// are hidden; with exactly one, only com_horizontal_line is shown.
		if(negative.getVisibility() == View.VISIBLE && positive.getVisibility() == View.VISIBLE){
			findViewById(R.id.com_horizontal_line).setVisibility(View.VISIBLE);
			findViewById(R.id.dialog_devide).setVisibility(View.VISIBLE);
		} else if(negative.getVisibility() == View.GONE && positive.getVisibility() == View.GONE){
			findViewById(R.id.dialog_devide).setVisibility(View.GONE);
			findViewById(R.id.com_horizontal_line).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dialog_devide).setVisibility(View.GONE);
			findViewById(R.id.com_horizontal_line).setVisibility(View.VISIBLE);
		}
	}
}
