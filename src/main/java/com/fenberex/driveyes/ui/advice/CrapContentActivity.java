/*
 * Shows the signed-in account's comment list in a RecyclerView, loaded from the club server ten
 * entries per page. PullRefreshUtils gets this activity as its callback: Top resets to page 1, and
 * buttom asks for the next page while pages remain, both through getCrapContent. That method sends
 * the request, and its handler merges the answer into crapListInfoList, the list the adapter was
 * built with, then updates totalPage. initView must run before initData, because initData uses the
 * title views and the RecyclerView found there.
 */
package com.fenberex.driveyes.ui.advice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.advice.CrapListAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.advice.AdviceCrapInfo;
import com.fenberex.driveyes.bean.advice.AdviceCrapListInfo;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/*
 * 吐槽的内容
 */
public class CrapContentActivity extends DCBaseActivity implements View.OnClickListener,
PullRefreshUtils.CallBack {
	private PullRefreshUtils pullRefreshUtils;
	private PtrFrameLayout ptrFrameLayout;
	
	private RecyclerView praiseMoreImageRV;
	private LinearLayout titleBack;
	private TextView titleTv;
	private TextView titleBackTv;
	
	/**
	 * Last page requested. When a page after the first cannot be loaded, the offline branch and
	 * onFailure step it back by one.
	 */
	private int pageNum;
	/**
	 * Page count from the last successful answer. It stays 0 until then, so buttom does nothing
	 * before the first page arrives (0 < 0 is false).
	 */
	private int totalPage;
	/**
	 * Handed to the adapter's constructor and never reassigned. onSuccess clears and fills it in
	 * place, then calls notifyDataSetChanged.
	 */
	private List<AdviceCrapListInfo> crapListInfoList=new ArrayList<AdviceCrapListInfo>();
	private CrapListAdapter crapListAdapter=new CrapListAdapter(crapListInfoList);
	
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.com_content_recyclerview2, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ptrFrameLayout=(PtrFrameLayout)findViewById(R.id.com_content_ptrframelayout);
		praiseMoreImageRV=(RecyclerView)findViewbyId(R.id.com_RecyclerView_content);
		praiseMoreImageRV.setLayoutManager(new LinearLayoutManager(this));
		praiseMoreImageRV.setAdapter(crapListAdapter);
		
		//自定义的标题
		titleBackTv=(TextView) findViewbyId(R.id.com_title_back_text);
		titleBack=(LinearLayout) findViewbyId(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleTv=(TextView) findViewbyId(R.id.com_title_text);
		titleTv.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Typeface mft=App.getAssetsInfo();
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		titleTv.setText("评论");
		
		// No request is sent here; the first page is fetched only when Top runs.
		pullRefreshUtils=new PullRefreshUtils(praiseMoreImageRV,ptrFrameLayout);
		pullRefreshUtils.setCallBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void Top() {
		// Asking for page 1 makes onSuccess clear the list before adding, so a refresh replaces
		// the entries instead of appending to them.
		pageNum=1;
		getCrapContent(pageNum);
	}

	@Override
	public void buttom() {
		// Incremented before the request, so pages run 2, 3, … after Top, up to the last page
		// (totalPage) of the last answer.
		if(pageNum<totalPage){
			pageNum++;
			getCrapContent(pageNum);
		}
	}
	/*
	 * 获取评论的内容
	 */
	public void getCrapContent(int pageNum) {
		// Without a connection a toast is shown and a later page number is stepped back. The dialog
		// is never opened, so nothing needs dismissing.
		if(!NetUtil.isConnected(this)){
			showToast(ToastHintUtils.INTERNET_FAIL);
			if(pageNum>1){
				this.pageNum=pageNum-1;
			}
		}
		else{
			showDailog();
			String url="http://club.example/club/crap/queryJPushCrapList";
			RequestParams params=new RequestParams();
			params.put("appKey","YOUR_APP_KEY");
			params.put("accountID", QueryUserInfoUtlis.getAccountID());
			params.put("size","10");
			// currentPage comes from the parameter, not the field, though both hold the same value
			// at this point.
			params.put("currentPage", String.valueOf(pageNum));
			ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					showToast("请求失败");
					// Here pageNum is the captured parameter, the page this request asked for, so
					// a later change to the field does not alter the check. Example: page 3 fails,
					// the field becomes 2, and the next buttom asks for page 3 again.
					if(pageNum>1){
						CrapContentActivity.this.pageNum=pageNum-1;
					}
					dismissDailog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					String error=ErrorCodeUtil.getErrorCode(responseString);
					if("0".equals(error)){
						// Only error code "0" counts as success. The RESULT object is parsed; page 1
						// replaces the entries shown, and each later page adds to them.
						AdviceCrapInfo crapInfo=FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT").toString(), AdviceCrapInfo.class);
						if(pageNum==1){
							crapListInfoList.clear();
						}
						crapListInfoList.addAll(crapInfo.getCrapList());
						// Re-read from every successful answer, so buttom's bound follows the
						// latest count.
						totalPage=crapInfo.getPageInfo().getTotalPage();
						crapListAdapter.notifyDataSetChanged();
					}else{
						showToast("加载失败");
					}
					// Dismissed on both branches, and onFailure dismisses it too, so each
					// showDailog in the online branch has one matching dismiss.
					dismissDailog();
				}
			});
		}
		
	}

}
