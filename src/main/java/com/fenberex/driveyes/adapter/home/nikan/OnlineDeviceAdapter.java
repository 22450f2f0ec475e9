/*
 * Binds OnlineDevice items to rows of the same home_wopai_popup_device_list layout that
 * DeviceAdapter uses, showing a nickname, the city name and a head image. Clicks on a row's shoot
 * area and head image go to optional listeners, along with the row's holder and the position it
 * was bound at. Unlike DeviceAdapter, it keeps no selection state and never changes a row's
 * background. replace swaps all contents through ArrayAdapter's clear and addAll.
 */
package com.fenberex.driveyes.adapter.home.nikan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.map.OnlineDevice;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已登录的(在线)设备列表适配器.
 */
public class OnlineDeviceAdapter extends ArrayAdapter<OnlineDevice> {
	/**
	 * 设备布局加载器.
	 */
	private LayoutInflater inflater;
	/**
	 * 拍摄事件回调.
	 */
	private OnItemShootClickListener shootClickListener;
	/**
	 * 头像单击回调.
	 */
	private OnItemHeadClickListener headClickListener;

	/**
	 * 构造方法.
	 * @param context 应用上下文.
	 */
	public OnlineDeviceAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout rather than using
		// ArrayAdapter's default row creation.
		super(context,0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View contentView, final ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder cached
		// in the tag is reused.
		if(contentView == null){
			contentView = inflater.inflate(R.layout.home_wopai_popup_device_list, parent, false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		
		OnlineDevice onlineDevice = getItem(position);
		holder.nickname.setText(onlineDevice.getNickName());
		// The address field shows the city name directly, with no formatting.
		holder.address.setText(onlineDevice.getCityName());
		
		ImageLoader.getInstance().displayImage(onlineDevice.getHeadPic(), holder.userHead, DisplayOptions.getHeadDisplayOptions());
		// Each bind sets a new listener that captures this call's position, replacing the one left
		// on a recycled row.
		holder.shoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so a listener can be set or replaced
				// after rows are drawn; when it is null the click is ignored.
				if(shootClickListener != null)
					shootClickListener.onItemShootClick(holder, holder.shoot, position);
			}
		});
		
		// The head click is handled the same way as the shoot click and reports the
		// CircleImageView as the clicked view.
		holder.userHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(headClickListener != null)
					headClickListener.onItemHeadClick(holder, holder.userHead, position);
			}
		});
		return contentView;
	}
	
	public void setItemHeadClickListener(OnItemHeadClickListener clickListener){
		headClickListener = clickListener;
	}
	
	public void setItemShootClickListener(OnItemShootClickListener clickListener){
		shootClickListener = clickListener;
	}
	
	/**
	 * 替换设备列表中的数据.
	 * @param onlineDevices 在线设备列表.
	 */
	public void replace(List<OnlineDevice> onlineDevices){
		// With ArrayAdapter's default notify-on-change, clear and addAll each trigger a redraw.
		clear();
		addAll(onlineDevices);
	}
    /**
     * 设备试图控件对象.
     */
	public static class ViewHolder{
    	public View itemView;
    	public CircleImageView userHead;
    	public TextView nickname;
    	public TextView address;
    	public View shoot;
    	
    	/**
    	 * Caches the four child views once per inflated row, so getView avoids repeated
    	 * findViewById calls.
    	 */
    	public ViewHolder(View contentView){
    		itemView = contentView;
    		userHead = (CircleImageView) itemView.findViewById(R.id.home_wopai_popup_content_head);
    		nickname = (TextView) itemView.findViewById(R.id.home_wopai_popup_content_nickname);
    		address = (TextView) itemView.findViewById(R.id.home_wopai_popup_content_address);
    		shoot = itemView.findViewById(R.id.home_wopai_popup_shoot_wrap);
    	}
    } 
    
    /**
     * Item 头像事件回调.
     */
    public interface OnItemHeadClickListener{
    	/**
    	 * Receives the holder, the head view and the bound position of the clicked row.
    	 */
    	public void onItemHeadClick(ViewHolder holder, CircleImageView head,int position);
    }
    
    /**
     * 拍摄事件回调.
     */
    public interface OnItemShootClickListener{
    	/**
    	 * Receives the holder, the shoot view and the bound position of the clicked row.
    	 */
    	public void onItemShootClick(ViewHolder holder,View shoot,int position);
    }


}
