/*
 * Shows a share sheet anchored to the bottom of the screen and turns taps on its icons into
 * ShareSDK shares or a clipboard copy. showShareDialog inflates the layout, stores each icon in a
 * field, shows the dialog, and then makes this object the click listener for every icon and for
 * the cancel text. onClick switches on the tapped view's id. Each of the five platform cases fills
 * that platform's ShareParams with the same title, text and download link and passes them to the
 * matching Platform. The link case copies the link, and the cancel case closes the dialog.
 */
package com.fenberex.driveyes.util;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogUtils implements OnClickListener{

	private Dialog dialog;
	/**
	 * Each showShareDialog call reassigns these from a newly inflated layout, so they refer to the
	 * views of the most recently shown dialog.
	 */
	private ImageView sina,wechat,friend,qq,qzone,chaining;
	private TextView cancelTv;

	private List<ImageView> viewList;
	private int mWidth,screenWidth; 
	
	public void showShareDialog(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_content,null); 
		sina = (ImageView) view.findViewById(R.id.sina);
		wechat = (ImageView) view.findViewById(R.id.wechat);
		friend = (ImageView)view.findViewById(R.id.friend);
		qq = (ImageView)view.findViewById(R.id.qq);
		qzone = (ImageView)view.findViewById(R.id.qzone);
		chaining = (ImageView)view.findViewById(R.id.chaining);
		cancelTv = (TextView) view.findViewById(R.id.cancel_share);
		dialog = new Dialog(context,R.style.com_dialog_style);
	    dialog.setContentView(view);
	    dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
	    dialog.getWindow().setGravity(Gravity.BOTTOM);
	    // The width is the full screen width from ScreenUtils and the height wraps the content, so
	    // with bottom gravity the sheet spans the screen edge to edge along the bottom.
	    dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context), LayoutParams.WRAP_CONTENT);
	    dialog.show(); 
	    // Both calls read the view fields assigned above, so they must stay after the findViewById
	    // lines.
	    initListener();
	    initData(context);
	}
 
	private void initListener(){
		sina.setOnClickListener(this);
		wechat.setOnClickListener(this);
		friend.setOnClickListener(this);
		qq.setOnClickListener(this);
		qzone.setOnClickListener(this);
		chaining.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}
	
	private void initData(Context context){
		screenWidth = ScreenUtils.getScreenWidth(context);
	    viewList = new ArrayList<ImageView>();
	    
	    viewList.add(sina);
	    viewList.add(wechat);
	    viewList.add(friend);
	    viewList.add(qq);
	    viewList.add(qzone);
	    viewList.add(chaining);
	    
	}
	
	@Override
	public void onClick(View v) {
		// Tapping a share icon leaves the sheet open; only the cancel text or a touch outside
		// closes it. Ids with no case here are ignored.
		switch(v.getId()){
		case R.id.sina:
			SinaWeibo.ShareParams ssp = new SinaWeibo.ShareParams();  
			ssp.setTitle("你看我拍");  
			ssp.setTitleUrl("http://www.share-app.example/share/download.html");  
			ssp.imageUrl = "http://p9.qhimg.com/dmt/528_351_/t01ba7874e08756806a.jpg";
			ssp.text = "你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。";
			// Weibo is the only case that sets an image URL and changes ShareSDK's authorization
			// settings before sharing.
			Platform weibo = ShareSDK.getPlatform(App.getApp(),  SinaWeibo.NAME);
			ShareSDK.removeCookieOnAuthorize(true);
			weibo.SSOSetting(true);
			weibo.share(ssp); 
			break;
		case R.id.wechat:
			Wechat.ShareParams wsp = new Wechat.ShareParams();  
			wsp.title = "你看我拍";  
			wsp.text = "你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。";  
			wsp.url = "http://www.share-app.example/share/download.html";  
			// This local Platform hides the ImageView field of the same name within the switch;
			// the field itself is not changed.
			Platform wechat = ShareSDK.getPlatform(App.getApp(),  Wechat.NAME);
			wechat.isAuthValid();
			wechat.isClientValid();
			wechat.isSSODisable();
			wechat.share(wsp);
			break;
		case R.id.friend:	
			WechatMoments.ShareParams psp = new WechatMoments.ShareParams();  
			psp.setTitle("你看我拍");  
			psp.setTitleUrl("http://www.share-app.example/share/download.html");  
			psp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");  
			Platform wechatMoments = ShareSDK.getPlatform(App.getApp(),  WechatMoments.NAME);
			wechatMoments.share(psp);
			break;
		case R.id.qq:
			QQ.ShareParams qsp = new QQ.ShareParams();  
			qsp.setTitle("你看我拍");  
			qsp.setTitleUrl("http://www.share-app.example/share/download.html");
			qsp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");  
			Platform qq = ShareSDK.getPlatform(App.getApp(),  QQ.NAME); 
			qq.share(qsp);
			break;
		case R.id.qzone:
			QZone.ShareParams qzsp = new QZone.ShareParams();  
			qzsp.setTitle("你看我拍");  
			qzsp.setTitleUrl("http://www.share-app.example/share/download.html");
			qzsp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");
			Platform qzone = ShareSDK.getPlatform( QZone.NAME);
			qzone.share(qzsp);
			break;
		case R.id.chaining:
			copy(App.getApp(), "http://www.share-app.example/share/download.html");
			Toast.makeText(App.getApp(), "复制成功", Toast.LENGTH_SHORT).show();
			break;	
		case R.id.cancel_share:
			dismissShareDialog();
			break;
		}
	}

	
	/**
	 * Writes the trimmed text through the setText method of android.content.ClipboardManager; a
	 * null text throws a NullPointerException at trim().
	 */
	public static void copy(Context context, String text) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text.trim());
	}

	public void dismissShareDialog(){
		// dialog stays null until showShareDialog has run, so calling this first throws a
		// NullPointerException. After several shows, it dismisses only the latest dialog.
		dialog.dismiss(); 
	}
}
