/*
 * RecyclerView adapter for a details screen. It uses two row types: a header at position 0 and a
 * list of name rows after it. The header shows a compressed bitmap decoded from the resource id
 * given to the constructor, plus icon-font labels for time, praise and comments. The name rows
 * show entries from a fixed array. onCreateViewHolder stores the parent's context in mContext
 * before building a holder, because the holder constructor and the click listener both read that
 * field.
 */
package com.fenberex.driveyes.adapter.homecontent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.ui.advice.CrapContentActivity;
import com.fenberex.driveyes.util.CompressBitmapUtils;

/**
 * 懒人详情Adapter
 */
public class ContentDetailsAdapter extends RecyclerView.Adapter<ContentDetailsAdapter.ViewHolder>{

	/**
	 * Row type ids returned by getItemViewType and checked again in onCreateViewHolder and in the
	 * ViewHolder constructor.
	 */
	public static final int ITEM_TYPE_FRIST = 0;
	public static final int ITEM_TYPE_SECOND = 1;

	private String[] names = new String[]{"德普","德古拉","艾薇儿","艾西瓦娅雷","杰克·斯派若","维多利亚","安吉丽娜·朱莉","亚历山大"};
	private Context mContext ;
	/**
	 * Drawable resource id that is decoded and compressed for the header image on each header
	 * bind.
	 */
	private int resID ;

	/**
	 * Holds the holder created most recently. onCreateViewHolder returns the same object.
	 */
	private ViewHolder vh = null;

	public ContentDetailsAdapter(int resID) {
		super();
		this.resID = resID;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header. Every other position is a name row.
		if (position == 0) {
			return ITEM_TYPE_FRIST;
		} else {
			return ITEM_TYPE_SECOND;
		}

	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Must be set before new ViewHolder, because the header holder loads its typeface through
		// mContext.getAssets().
		mContext = parent.getContext();
		if (viewType == ContentDetailsAdapter.ITEM_TYPE_FRIST) {
			//第一种item
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.com_content_details_listview_item1, null);
			// The header view gets MATCH_PARENT for both width and height.
			android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			vh = new ViewHolder(view,viewType);
		} else {
			View view = LayoutInflater.from(mContext).inflate(R.layout.com_userlist_listview_item, null);
			vh = new ViewHolder(view,viewType);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (getItemViewType(position) == ITEM_TYPE_FRIST) {
			//获得压缩过后的bitmap
			Bitmap comparessBitmap = CompressBitmapUtils.getCompressBitmap(mContext, resID);
			holder.lcon.setImageBitmap(comparessBitmap);
		}else {
			// Positions are shifted by one for the header. Position 1 shows names[0], and position
			// 8 shows names[7], the last of the 8 names.
			holder.nameTv.setText(names[position-1]);
		}
	}

	@Override
	public int getItemCount() {
		// 8 names plus the header give 9 rows.
		return names.length+1;
	}
	/**
	 * 新的单个条目点击事件
	 */
	private class NewOnClickListenenr implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both the praise view and the praise-more view use this listener. Only the
			// praise-more id starts CrapContentActivity, so a click on the praise view reaches the
			// default branch and does nothing.
			switch (v.getId()) {
			case R.id.praiselist_more_image://点击了点赞列表
				Intent intent = new Intent(mContext,CrapContentActivity.class);
				mContext.startActivity(intent);
				break;

			default:
				break;
			}

		}

	}
	/*************************************************************************************/
	/*                                     View控制器                                   */
	/*************************************************************************************/
	public class ViewHolder extends RecyclerView.ViewHolder{
		//第一种View
		private ImageView lcon;
		private TextView timeIcon;
		private TextView praiseMoreImage;
		private TextView praiseTv;//点赞
		private TextView messageIconTv;
		Typeface tmf;

		//第二种View
		private TextView nameTv;
		/**
		 * Only the fields for the given view type are looked up. The other type's fields stay
		 * null, so binding code must check the view type before using them.
		 */
		public ViewHolder(View itemView,int viewType) {
			super(itemView);
			if (viewType == ContentDetailsAdapter.ITEM_TYPE_FRIST) {  //第一种View
				lcon = (ImageView) itemView.findViewById(R.id.lcon_imageview);//主图片

				praiseMoreImage = (TextView) itemView.findViewById(R.id.praiselist_more_image);//点赞加载更多
				praiseTv = (TextView) itemView.findViewById(R.id.com_content_layout_praise_icon);//点赞

				timeIcon = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_time_icon);

				messageIconTv = (TextView) itemView.findViewById(R.id.content_details_listview_item_message_icon);

				//加载字体库
				tmf = Typeface.createFromAsset(mContext.getAssets(), "DriveyesIconFont.ttf");

				timeIcon.setTypeface(tmf);
				
				tmf = Typeface.createFromAsset(mContext.getAssets(), "DriveyesIconFont.ttf");

				praiseTv.setTypeface(tmf);
				messageIconTv.setTypeface(tmf);
				messageIconTv.setText(R.string.notifcation_comment);
				praiseTv.setText(R.string.notifcation_praise);
				timeIcon.setText(R.string.com_time);
				//点赞加载更多和点赞监听
				praiseTv.setOnClickListener(new ContentDetailsAdapter.NewOnClickListenenr());
				praiseMoreImage.setOnClickListener(new ContentDetailsAdapter.NewOnClickListenenr());

			}else if (viewType == ContentDetailsAdapter.ITEM_TYPE_SECOND) {  //第二种View
				nameTv = (TextView) itemView.findViewById(R.id.com_textView_notification_name);
			}


		}

	}
}
