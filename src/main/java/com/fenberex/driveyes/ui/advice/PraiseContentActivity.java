/*
 * Shows the user's list of received praise in a RecyclerView with pull-to-refresh.
 * PullRefreshUtils calls Top() and buttom(), and both request a page of ten rows through
 * getPraiseContent. A successful answer replaces or extends praiseListInfos and updates totalPage.
 * The adapter is built when the field is initialized, over that same list, and is attached in
 * initView before any data arrives, so each answer only needs notifyDataSetChanged. When the
 * device is offline or the request fails, the increment that buttom() made is undone. A nonzero
 * error code only shows a toast.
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
import com.fenberex.driveyes.adapter.advice.PraiseListAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.advice.AdvicePraiseInfo;
import com.fenberex.driveyes.bean.advice.AdvicePraiseListInfo;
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

public class PraiseContentActivity extends DCBaseActivity implements PullRefreshUtils.CallBack{
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private LinearLayoutManager layoutManager;
    private PullRefreshUtils pullRefreshUtils;
    private LinearLayout titleLlayout, titleBack;
    private TextView titleContentTv, titleBackTv;
    /**
     * Top() sets this to 1. buttom() increments it first, and only while it is below totalPage,
     * the last page of the last answer.
     */
    private int pageNum;
    /**
     * Stays 0 until the first successful answer. Since pageNum also starts at 0, buttom() does
     * nothing until Top() has loaded a page.
     */
    private int totalPage;
    private List<AdvicePraiseListInfo> praiseListInfos = new ArrayList<AdvicePraiseListInfo>();
    /**
     * Bound to praiseListInfos at construction. Clearing the list and adding to it keep that
     * binding, so the list must never be reassigned.
     */
    private PraiseListAdapter praiseListAdapter = new PraiseListAdapter(praiseListInfos);
    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.com_content_recyclerview2,null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.com_content_ptrframelayout);
        recyclerView = (RecyclerView) findViewById(R.id.com_RecyclerView_content);
        // Vertical and not reversed, so page rows appear top to bottom in the order the server
        // returns them.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);   // 布局管理类
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(praiseListAdapter);
        titleLlayout = (LinearLayout) findViewbyId(R.id.com_title_layout);
        titleLlayout.setVisibility(View.VISIBLE);
        titleBack = (LinearLayout) findViewbyId(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
        titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        Typeface textFace = App.getAssetsInfo();
        titleBackTv.setTypeface(textFace);
        titleBackTv.setText(R.string.title_back);
        titleContentTv.setText(R.string.notification_bepraised_text);
        // Hands the RecyclerView and frame to PullRefreshUtils, which calls back into Top() and
        // buttom().
        pullRefreshUtils = new PullRefreshUtils(recyclerView,ptrFrameLayout);
        pullRefreshUtils.setCallBack(this);

    }

    @Override
    public void Top() {
        pageNum = 1;
        getPraiseContent(pageNum);
    }

    @Override
    public void buttom() {
        if (pageNum < totalPage) {
            pageNum++;
            getPraiseContent(pageNum);
        }
    }

    /**
     * The pageNum parameter shadows the field. Reads below use the requested page, and writes to
     * the counter must go through this or PraiseContentActivity.this.
     */
    public void getPraiseContent(int pageNum){
        String url = "http://clubapp.example/club/praise/queryJPushPraiseList";
        // When offline, this shows a toast, steps a later page number back and returns before the
        // dialog is shown, so no dismiss is needed.
        if (!NetUtil.isConnected(this)){
            showToast(ToastHintUtils.INTERNET_FAIL);
            if(pageNum>1){
                this.pageNum=pageNum-1;
            }
            return;
        }else {
            showDailog();
        }
        RequestParams params = new RequestParams();
        params.put("appKey","YOUR_APP_KEY");
        params.put("accountID", QueryUserInfoUtlis.getAccountID());
        params.put("size", "10");
        params.put("currentPage", String.valueOf(pageNum));
        ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast("请求失败");
                // Sets the counter from the page that failed. A failed page 3 leaves pageNum at 2,
                // so the next buttom() asks for 3 again. Page 1 is never stepped back.
                if(pageNum>1){
                    PraiseContentActivity.this.pageNum=pageNum-1;
                }
                dismissDailog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                if ("0".equals(errorCode)) {
                    AdvicePraiseInfo advicePraiseInfo = FenberexJsonUtils.getObject(JSONObject.parseObject(s).getString("RESULT").toString(),
                            AdvicePraiseInfo.class);
                    // Page 1 replaces the rows shown, and each later page adds to them.
                    if (pageNum == 1) {
                        praiseListInfos.clear();
                    }
                    praiseListInfos.addAll(advicePraiseInfo.getPraiseList());
                    // Taken from every successful answer, so the load-more limit follows the
                    // server's latest page count.
                    totalPage = advicePraiseInfo.getPageInfo().getTotalPage();
                    praiseListAdapter.notifyDataSetChanged();
                } else  {
                    // On a nonzero code the rows and totalPage stay as they were.
                    showToast("查询失败");
                }
              // Closes the dialog shown before the request, after either branch.
              dismissDailog();
            }
        });
    }
}
