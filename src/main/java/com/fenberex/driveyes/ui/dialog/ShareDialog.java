/*
 * Shows a bottom sheet of share targets; each icon fills a ShareSDK ShareParams object for its
 * platform class with fixed title, description, link and image values, fetches that Platform, and
 * calls share. The link icon copies the download link to the clipboard instead, and the cancel
 * text closes the sheet. The dialog holds only view references; onCreate finds the views and then
 * attaches the one click handler, which switches on the view ID.
 */
package com.fenberex.driveyes.ui.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.fenberex.driveyes.util.ScreenUtils;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog implements View.OnClickListener{

	private View view;
	private ImageView sina,wechat,friend,qq,qzone,chaining;
	private TextView cancelTv;
	public ShareDialog(Context context) {
		// All layout and listener setup is deferred to onCreate, so the view fields are null until
		// the dialog is first shown.
		super(context,R.style.dialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.dialog_share_content, null);
		sina = (ImageView) view.findViewById(R.id.sina);
		wechat = (ImageView) view.findViewById(R.id.wechat);
		friend = (ImageView) view.findViewById(R.id.friend);
		qq = (ImageView) view.findViewById(R.id.qq);
		qzone = (ImageView) view.findViewById(R.id.qzone);
		chaining = (ImageView) view.findViewById(R.id.chaining);
		cancelTv = (TextView) view.findViewById(R.id.cancel_share);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		// Full screen width with wrapped height, docked at the bottom, the same sheet layout the
		// comment dialog uses.
		getWindow().setLayout(ScreenUtils.getScreenWidth(getContext()),ViewGroup.LayoutParams.WRAP_CONTENT);
		// Listeners are attached only after every view has been found.
		initListener();
	}

	private void  initListener(){
		sina.setOnClickListener(this);
		wechat.setOnClickListener(this);
		friend.setOnClickListener(this);
		qq.setOnClickListener(this);
		qzone.setOnClickListener(this);
		chaining.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// An ID that matches no case does nothing. Only the cancel case dismisses, so the sheet
		// stays open after a share or copy.
		switch (view.getId()){
		case R.id.sina:
			//新浪微博
			SinaWeibo.ShareParams ssp = new SinaWeibo.ShareParams();
			ssp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");
			// Platforms are looked up with the application context rather than the dialog's.
			Platform weibo = ShareSDK.getPlatform(App.getApp(), SinaWeibo.NAME);
			// Both settings are applied just before share so they govern any authorization that
			// this share call starts.
			ShareSDK.removeCookieOnAuthorize(true);
			weibo.SSOSetting(true);
			weibo.share(ssp);
			break;
		case R.id.wechat:
			// 微信
			Wechat.ShareParams wsp = new Wechat.ShareParams();
			// The webpage share type uses the title, text, link and image URL set below; the
			// moments branch sets the same fields but no text.
			wsp.setShareType(Platform.SHARE_WEBPAGE);
			wsp.setTitle("你看我拍");
			wsp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");
			wsp.setUrl("http://www.roadshare.example/share/download.html");
			wsp.setImageUrl("http://p9.qhimg.com/dmt/528_351_/t01ba7874e08756806a.jpg");
			Platform wechat = ShareSDK.getPlatform(App.getApp(), Wechat.NAME);
			wechat.share(wsp);
			wechat.isAuthValid();
			wechat.isClientValid();
			wechat.isSSODisable();
			break;
		case R.id.friend:
			// 朋友圈
			WechatMoments.ShareParams psp = new WechatMoments.ShareParams();
 			psp.setShareType(Platform.SHARE_WEBPAGE);
			psp.setTitle("你看我拍");
			psp.setImageUrl("http://p9.qhimg.com/dmt/528_351_/t01ba7874e08756806a.jpg");
			psp.setUrl("http://www.roadshare.example/share/download.html");
			Platform wechatMoments = ShareSDK.getPlatform(App.getApp(), WechatMoments.NAME);
			wechatMoments.share(psp);

			break;
		case R.id.qq:
			//QQ
			QQ.ShareParams qsp = new QQ.ShareParams();
			qsp.setTitle("你看我拍");
			// These parameters carry the link as a title URL rather than a page URL.
			qsp.setTitleUrl("http://www.roadshare.example/share/download.html");
			qsp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");
			qsp.setImageUrl("http://p9.qhimg.com/dmt/528_351_/t01ba7874e08756806a.jpg");
			Platform qq = ShareSDK.getPlatform(App.getApp(), QQ.NAME);
			qq.share(qsp);
			break;
		case R.id.qzone:
			//QQ空间
			QZone.ShareParams qzsp = new QZone.ShareParams();
			qzsp.setTitle("你看我拍");
			qzsp.setTitleUrl("http://www.roadshare.example/share/download.html");
			qzsp.setImageUrl("http://p9.qhimg.com/dmt/528_351_/t01ba7874e08756806a.jpg");
			qzsp.setText("你看我拍 Driveyes是一款基于汽车行驶路途中的实景路况图片分享社区，让行驶在路上的人们与向往到世界各地行驶的人们进行道路上实时交流的平台。");
			qzsp.setSite("你看我拍");
			qzsp.setSiteUrl("http://www.roadshare.example/share/download.html");
			// This lookup uses the getPlatform overload that takes no context.
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.share(qzsp);
			break;
		case R.id.chaining:
			//复制内容到粘贴板
			copy(App.getApp(), "http://www.roadshare.example/share/download.html");
			Toast.makeText(App.getApp(),"复制成功",Toast.LENGTH_SHORT).show();
			break;
		case R.id.cancel_share:
			dismissShareDialog();
			break;

		}
	}

	/**
	 * Replaces the clipboard text with the trimmed content; content must be non-null because trim
	 * is called on it.
	 */
	public static void copy(Context context, String content){
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}
	/**dismiss Dialog*/
	public void dismissShareDialog(){
		dismiss();
	}

}
