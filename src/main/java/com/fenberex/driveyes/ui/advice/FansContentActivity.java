/*
 * Shows the signed-in account's fans in a RecyclerView, fetched once from the club server when
 * initData runs. Only page 1 with size 10 is requested, and Top and buttom are empty, so pulling
 * the list neither reloads nor extends it. On success the handler builds a new FansListAdapter
 * over the parsed list and sets it; the RecyclerView has no adapter before then. initView must run
 * before initData, because initData uses the title views and the RecyclerView found there.
 */
package com.fenberex.driveyes.ui.advice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.advice.FansListAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.advice.AdviceFansInfo;
import com.fenberex.driveyes.bean.advice.AdviceFansListInfo;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.PullRefreshUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.apache.http.Header;

/*
 * 粉丝的内容
 */
public class FansContentActivity extends DCBaseActivity implements PullRefreshUtils.CallBack {
	private LinearLayoutManager layoutManager;
	private Typeface textType;
	private LinearLayout titleLlayout;
	private LinearLayout titleBack;
	private TextView titleBackTv;
	private TextView titleContentTv;
	private PtrFrameLayout ptrFrameLayout;
	private PullRefreshUtils pullRefreshUtils;
	
	private RecyclerView recyclerView;
	
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.com_content_recyclerview2, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ptrFrameLayout=(PtrFrameLayout)findViewById(R.id.com_content_ptrframelayout);
		recyclerView=(RecyclerView)findViewById(R.id.com_RecyclerView_content);
		// Vertical and not reversed, the same layout CrapContentActivity gets from
		// LinearLayoutManager(this).
		layoutManager=new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		
		//导入自定义的标题
		titleLlayout=(LinearLayout) findViewbyId(R.id.com_title_layout);
		titleLlayout.setVisibility(View.VISIBLE);
		titleBack=(LinearLayout) findViewbyId(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleBackTv=(TextView) findViewbyId(R.id.com_title_back_text);
		titleContentTv=(TextView) findViewbyId(R.id.com_title_text);
		
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		textType=App.getAssetsInfo();
		titleBackTv.setTypeface(textType);
		titleBackTv.setText(R.string.title_back);
		titleContentTv.setText(R.string.notiication_funs_text);
		
		pullRefreshUtils=new PullRefreshUtils(recyclerView, ptrFrameLayout);
		// The callback is registered, but Top and buttom do nothing, so pull gestures trigger no
		// request.
		pullRefreshUtils.setCallBack(this);
		// The only request this screen sends; nothing else calls getFansContent.
		getFansContent();
		
	}

	@Override
	public void Top() {
		
	}

	@Override
	public void buttom() {
		
	}
	/*
	 * 获取粉丝的内容
	 */
	private void getFansContent() {
		// When offline, only a toast is shown and no dialog is opened, so there is nothing to
		// dismiss.
		if(!NetUtil.isConnected(this)){
			showToast(ToastHintUtils.INTERNET_FAIL);
		}else{
			showDailog();
			String url="http://club.example/club/friendAttention/queryMyFansList";
			RequestParams params=new RequestParams();
			params.put("appKey", "YOUR_APP_KEY");
			params.put("accountID", QueryUserInfoUtlis.getAccountID());
			params.put("size", "10");
			// Always the first page, because no page counter is kept.
			params.put("currentPage", "1");
			
			ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					showToast("请求失败");
					dismissDailog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					String code=ErrorCodeUtil.getErrorCode(responseString);
					// Any other error code just closes the dialog, with no toast, and leaves the
					// current adapter (or none) in place.
					if("0".equals(code)){
						AdviceFansInfo fansInfo=FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT").toString(), AdviceFansInfo.class);
						List<AdviceFansListInfo> fansListInfos=fansInfo.getFriendAttentionList();
						// A fresh adapter for each answer replaces whatever was shown, so no list
						// has to be cleared.
						FansListAdapter fansListAdapter=new FansListAdapter(fansListInfos);
						recyclerView.setAdapter(fansListAdapter);
					}
					// Reached on both branches, pairing with the showDailog before the request.
					dismissDailog();
				}
			});
			
		}
		
	}

}
