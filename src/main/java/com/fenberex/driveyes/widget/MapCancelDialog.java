/*
 * Shows a titled confirmation dialog whose two buttons each dismiss it and then call one method of
 * a single listener.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.fenberex.driveyes.ui.dialog.CustomDialog;

/**
 * 确认对话框：左键“取消”回调onOKClick，右键“确定”回调onCancelClick（执行操作）
 */
public class MapCancelDialog extends CustomDialog {

	public interface OnDialogClickListener {
		void onOKClick();

		void onCancelClick();
	}

	public MapCancelDialog(Context context) {
		super(context, 0);
		setTitle("提示");
	}

	/**
	 * Each handler dismisses first and then calls the captured listener, which is not checked for
	 * null.
	 */
	public void setOnDialogClickListener(final OnDialogClickListener listener) {
		setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				listener.onOKClick();
			}
		});
		setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				listener.onCancelClick();
			}
		});
	}
}
