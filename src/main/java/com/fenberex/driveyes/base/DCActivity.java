/*
 * Base activity that keeps its subclass's simple name as a tag, prepares a layout inflater in
 * onCreate, and offers null-tolerant content setting and short toasts.
 */
package com.fenberex.driveyes.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.fenberex.driveyes.util.T;

public abstract class DCActivity extends FragmentActivity {
	protected String TAG = getClass().getSimpleName();
	protected LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null until super.onCreate has run here, so subclasses should use it only after that
		// call.
		mInflater = LayoutInflater.from(this);
	}

	protected void setAbContentView(View view) {
		// A null view is ignored and the current content stays.
		if (view != null) {
			setContentView(view);
		}
	}

	public void showToast(String msg) {
		T.showShort(this, msg);
	}
}
