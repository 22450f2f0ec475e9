/*
 * RecyclerView adapter that shows five fixed placeholder rows, each setting its time text to a
 * number from "1" to "5". A click on a row's layout opens ContentDetailsActivity. The context used
 * to start that activity is captured in onCreateViewHolder, so clicks only work after at least one
 * holder has been created.
 */
package com.fenberex.driveyes.adapter.homecontent;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.ui.common.ContentDetailsActivity;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

	/**
	 * getItemCount returns this array's length, which is 5, and position n shows items[n].
	 */
	private String[] items = { "1", "2", "3", "4", "5" };
	private Context mContext;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent's context is kept in a field so the click listener can start an activity with
		// it.
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.com_content_listview_item, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.contentTimeTv.setText(items[position]);
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	/**
	 * 内容list条目监听事件
	 */
	private class ItemOnClikListener implements View.OnClickListener {
		private int pos;

		@Override
		public void onClick(View v) {
			// Only the row layout's id is handled. The activity opens with no extras, so every row
			// leads to the same screen.
			switch (v.getId()) {
			case R.id.com_content_layout:
				// 跳转到内容详情界面
				mContext.startActivity(new Intent(mContext,
						ContentDetailsActivity.class));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 单个条目控制器
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout contentLlayout;
		public TextView contentTimeTv;

		public ViewHolder(View itemView) {
			super(itemView);
			contentTimeTv = (TextView) itemView
					.findViewById(R.id.com_textview_content_time);
			contentLlayout = (LinearLayout) itemView
					.findViewById(R.id.com_content_layout);
			// Each holder gets its own listener instance, attached to the row's LinearLayout.
			contentLlayout.setOnClickListener(new ItemOnClikListener());
		}
	}

}
