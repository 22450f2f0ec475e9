/*
 * Shows a paged list of photo points in a ListView that supports pull-to-refresh. PullRefreshUtils
 * calls Top() on a pull-down and buttom() on load-more, and both go to getPatPhotoContent. That
 * method asks the server for one page of ten rows, merges the rows into pointListInfos and records
 * totalPage from the answer. The adapter is created on the first successful answer and holds the
 * same list, so later pages only need a notify. rollBackPage undoes buttom()'s increment when a
 * page cannot be loaded, so the next load-more asks for that page again.
 */
package com.fenberex.driveyes.ui.advice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.advice.OrderPatPhotoAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.advice.AdvicePatPhotoInfo;
import com.fenberex.driveyes.bean.advice.AdvicePointListInfo;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.PullRefreshUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OrderPatPhotoActivity extends DCBaseActivity implements PullRefreshUtils.CallBack {
    private TextView backTv, titleTv;
    private LinearLayout backLayout;
    private ListView mListViewCompat;
    private PtrFrameLayout ptrFrameLayout;
    private PullRefreshUtils pullRefreshUtils;
    /**
     * Pages are numbered from 1. Top() resets this to 1, and buttom() advances it by one before
     * requesting, only while it is below totalPage.
     */
    private int pageNum = 1;
    /**
     * Stays 0 until the first successful answer, so buttom() sends nothing before a page has
     * loaded, because 1 < 0 is false.
     */
    private int totalPage;
    private OrderPatPhotoAdapter adapter;
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<AdvicePointListInfo> pointListInfos = new ArrayList<>();

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_notification_com_listview, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.backTv = (TextView) findViewbyId(R.id.com_title_back_text);
        this.titleTv = (TextView) findViewbyId(R.id.com_title_text);
        this.backLayout = (LinearLayout) findViewbyId(R.id.com_title_back);
        backLayout.setVisibility(View.VISIBLE);
        ptrFrameLayout = (PtrFrameLayout) findViewbyId(R.id.prt_ptrFrameLayout_notification);
        mListViewCompat = (ListView) findViewbyId(R.id.prt_notification_com_listView);
    }

    @Override
    protected void initListener() {
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Typeface textType = App.getAssetsInfo();
        backTv.setTypeface(textType);
        backTv.setText(R.string.title_back);
        titleTv.setText(R.string.order_patphoto);
        // Routes the pull and load-more events of this list and frame to Top() and buttom().
        pullRefreshUtils = new PullRefreshUtils(mListViewCompat, ptrFrameLayout);
        pullRefreshUtils.setCallBack(this);
    }

    @Override
    public void Top() {
        pageNum = 1;
        getPatPhotoContent(pageNum);
    }

    @Override
    public void buttom() {
        // With totalPage 3 and pageNum 3, no request is sent, so load-more stops at the last page.
        if (pageNum < totalPage) {
            pageNum++;
            getPatPhotoContent(pageNum);
        }
    }

    /**
     * Steps back only while the field still equals the failed page and that page is above 1.
     * Example: buttom() moves 2 to 3 and page 3 fails, so pageNum becomes 2 and the next load-more
     * asks for 3 again. If Top() has reset the field to 1 in the meantime, it is left alone. Page
     * 1 is never stepped back, so the counter cannot reach 0.
     */
    private void rollBackPage(int requestedPage) {
        if (requestedPage > 1 && pageNum == requestedPage) {
            pageNum = requestedPage - 1;
        }
    }

    /**
     * 按页从网络加载拍照点列表
     */
    public void getPatPhotoContent(int pageNum) {
        // The parameter shadows the field, so the handlers below act on the page that was
        // requested, whatever the field holds when they run.
        String url = "http://clubapp.example/club/pointDetail/queryAllPointList";
        if (!NetUtil.isConnected(this)){
            showToast(ToastHintUtils.INTERNET_FAIL);
            rollBackPage(pageNum);
            return;
        }else {
            // The dialog is shown only once the request will really be sent, and each callback
            // below dismisses it.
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
                rollBackPage(pageNum);
                dismissDailog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // Only the error code "0" counts as success; any other code shows a toast and
                // steps the page back, like a failed request.
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                if ("0".equals(errorCode)) {
                    AdvicePatPhotoInfo advicePointListInfo = FenberexJsonUtils.getObject(JSONObject.parseObject(s).getString("RESULT").toString(),
                            AdvicePatPhotoInfo.class);
                    // Page 1 replaces the rows; a later page adds to them.
                    if (pageNum == 1) {
                        pointListInfos.clear();
                    }
                    pointListInfos.addAll(advicePointListInfo.getPointList());
                    // Overwritten on every successful answer, so buttom() always checks against
                    // the server's latest count.
                    totalPage = advicePointListInfo.getPageInfo().getTotalPage();
                    // The adapter is built lazily because the screen width and the first rows are
                    // needed. After that it is reused, and the list it holds is changed in place.
                    if (adapter == null) {
                        adapter = new OrderPatPhotoAdapter(OrderPatPhotoActivity.this,pointListInfos,ScreenUtils.getScreenWidth(OrderPatPhotoActivity.this));
                        mListViewCompat.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                } else  {
                    showToast("加载失败");
                    rollBackPage(pageNum);
                }
                // Runs after both branches, so the dialog closes whether or not the server
                // reported success.
                dismissDailog();
            }
        });
    }
}
