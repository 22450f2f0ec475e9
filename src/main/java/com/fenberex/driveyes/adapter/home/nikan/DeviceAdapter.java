/*
 * Binds Device items to rows of the home_wopai_popup_device_list layout, showing a nickname, an
 * address built from the device and the fragment's device type, and a head image. Clicks on a
 * row's shoot area and head image go to optional listeners, along with the row's holder and
 * position. A single selected index is kept alongside each Device's own select flag. setSelection
 * keeps the two in step, and getView highlights a row only when both agree. replace resets the
 * index before it swaps the data.
 */
package com.fenberex.driveyes.adapter.home.nikan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.map.Device;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.fragment.home.WopaiFragment;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.proxy.OnClickHandler;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DeviceAdapter extends ArrayAdapter<Device> {
	/**
	 * 设备布局加载器.
	 */
	private LayoutInflater mInflater;
	/**
	 * 拍摄事件回调.
	 */
	private OnItemShootClickListener shootClickListener;
	/**
	 * 头像单击回调.
	 */
	private OnItemHeadClickListener headClickListener;
	/**
	 * Wopai Fragment 对象.
	 */
	private WopaiFragment wopaiFragment;
	/**
	 * 当前选择的设备下标.
	 */
	private int selection = -1;
    
    public DeviceAdapter(Context context,WopaiFragment wopaiFragment){
    	// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
    	// default row creation is never used.
    	super(context,0);
    	this.wopaiFragment = wopaiFragment;
    	mInflater = LayoutInflater.from(context);
    }

	/**
	 * 设置当前选择的车主下标, 并重写绘制此项的背景颜色.
	 * @param position 下标索引.
	 */
	public void setSelection(int position){
		// The old index must still be valid for the current items, because its Device flag is
		// cleared through getItem. Passing -1 clears the selection without marking any item. For
		// example, with selection 0, setSelection(2) sets item 0's flag to false and item 2's flag
		// to true, then redraws.
		if(selection >= 0 ) 
			getItem(selection).setIsSelect(false);	//将上次选择项置为默认状态.
		selection = position;
		if(selection >= 0)
			getItem(selection).setIsSelect(true);	//将此次选择的项设置绘制为被选中状态.
		
		notifyDataSetChanged();						//更新绘制.
	}
	
	/**
	 * @return 获取当前设备选择的下标.
	 */
	public int getSelection(){
		return selection;
	}

	@Override
	public View getView(final int position, View contentView, final ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so view lookups happen only
		// once per inflated row.
		if(contentView == null){
			contentView = mInflater.inflate(R.layout.home_wopai_popup_device_list, parent, false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		
		Device device = getItem(position);
		holder.nickname.setText(device.getNickName());
		// The address text depends on the fragment's current device type as well as the device, so
		// it is rebuilt on every bind.
		holder.address.setText(BasicUtils.generateAddress(device, wopaiFragment.getDeviceType()));
		
		ImageLoader.getInstance().displayImage(device.getHeadPic(), holder.userHead, DisplayOptions.getHeadDisplayOptions());
		// Only the shoot click is wrapped by OnClickHandler.proxy; the head click below is set
		// directly. Each bind replaces the previous listener, so a recycled row reports its
		// current position.
		holder.shoot.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so a listener set after binding still
				// receives clicks; a null listener makes the click do nothing.
				if(shootClickListener != null)
					shootClickListener.onItemShootClick(holder, holder.shoot, position);
			}
		}));
		
		holder.userHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(headClickListener != null)
					headClickListener.onItemHeadClick(holder, holder.userHead, position);
			}
		});
		
		//被选中的项需要改变绘制的背景颜色.
		if(device.isSelect() && selection == position)
			contentView.setBackgroundResource(R.color.device_list_select_color);
		else
			contentView.setBackgroundResource(R.color.transparent);
		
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
	 * @param deviceList 在线设备列表.
	 */
	public void replace(List<Device> deviceList){
		// The index is reset before the data is swapped, so a later setSelection does not call
		// getItem with an index from the old list.
		selection = -1;
		clear();
		addAll(deviceList);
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
    	public void onItemHeadClick(ViewHolder holder, CircleImageView head,int position);
    }
    
    /**
     * 拍摄事件回调.
     */
    public interface OnItemShootClickListener{
    	public void onItemShootClick(ViewHolder holder,View shoot,int position);
    }
}
