/*
 * Shows the head images of praiseList entries in a RecyclerView as circular views 30dp square,
 * capping how many appear by screen width. The adapter mutates the list passed to the constructor
 * in place, or its own list when given none, through add, addAll, clear and replace, each followed
 * by a full notify. Entries beyond the cap stay in the list but are never bound.
 * PaddingItemDecoration applies one fixed Rect as the offset of every item.
 */
package com.fenberex.driveyes.adapter.home.nikan;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MoreLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<praiseList> praiseLists;
	private Context context;
	private int _1dp;	//1dp
	private int _30dp;
	private int _35dp;
	private int _40dp;
	private int maxCount;

	public List<praiseList> getPraiseLists() {
		return praiseLists;
	}

	/**
	 * A null list adds nothing, but observers are still notified.
	 */
	public void addAll(List<praiseList> praiseLists) {
		if(praiseLists != null)
			this.praiseLists.addAll(praiseLists);
		notifyDataSetChanged();

	}

	public void add(praiseList praiseBean){
		if(praiseBean != null)
			this.praiseLists.add(praiseBean);
		notifyDataSetChanged();
	}

	public void clear(){
		praiseLists.clear();
		notifyDataSetChanged();
	}

	/**
	 * Clearing first makes replace(null) leave the list empty rather than unchanged.
	 */
	public void replace(List<praiseList> praiseLists){
		this.praiseLists.clear();
		addAll(praiseLists);
	}

	public MoreLikeAdapter(Context context){
		this(context, null);
	}

	public MoreLikeAdapter(Context context, List<praiseList> praiseLists){
		// The caller's list is kept as-is rather than copied, so later changes the caller makes to
		// it show through after a notify.
		this.praiseLists = (praiseLists == null ? new ArrayList<praiseList>() : praiseLists);
		this.context = context;
		_1dp = ScreenUtils.dp2px(context, 1);
		_30dp = ScreenUtils.dp2px(context, 30);
		_35dp = ScreenUtils.dp2px(context, 35);
		_40dp = ScreenUtils.dp2px(context, 40);
		// Each avatar takes a 35dp slot after 40dp is reserved. For example, a 1080px-wide screen
		// at density 3 gives (1080 - 120) / 105 = 9 after integer division.
		maxCount = (ScreenUtils.getScreenWidth(context) - _40dp) / _35dp;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CircleImageView circleImageView = new CircleImageView(context);
		// getDimension returns a float, and the cast drops its fraction.
		circleImageView.setBorderWidth((int) context.getResources().getDimension(R.dimen.border_width));
		circleImageView.setBorderColor(context.getResources().getColor(R.color.border_color));
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(_30dp, _30dp);
		MoreLikeViewHolder viewHolder = new MoreLikeViewHolder(circleImageView);
		circleImageView.setLayoutParams(params);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CircleImageView itemView = (CircleImageView) holder.itemView;
		// The item is looked up by layout position rather than by the position argument.
		int layoutPosition = holder.getLayoutPosition();
		praiseList praiseBean = praiseLists.get(layoutPosition);
		ImgUtils.displayHead(praiseBean.getHeadPic(), itemView);
	}

	@Override
	public int getItemCount() {
		int size = praiseLists.size();
		// For example, 12 entries with maxCount 9 show 9 avatars, and 5 entries show all 5.
		return size >= maxCount ? maxCount : size;
	}

	public static class MoreLikeViewHolder extends RecyclerView.ViewHolder{

		public MoreLikeViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class PaddingItemDecoration extends RecyclerView.ItemDecoration{
		private Rect rect;
		public PaddingItemDecoration(Rect rect){
			this.rect = rect;
		}
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// set overwrites whatever the superclass wrote, and the same Rect is shared by every
			// item.
			outRect.set(rect);
		}
	}
}
