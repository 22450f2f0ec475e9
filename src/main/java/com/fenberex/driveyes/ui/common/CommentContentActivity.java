/*
 * Lists the praise given to one dynamic item, whose id arrives as the "dynamicId" intent extra.
 * Pull-down and load-more both go to queryMorePraise with ten rows per page. On success, page 1
 * replaces the rows in praiseLists and later pages append to it, and the adapter shares that list.
 * There is no page count here, so buttom() always asks for the next page and relies on an empty
 * answer to undo its increment. No connectivity check or loading dialog is used. A failed request
 * shows a toast and steps the page back.
 */
package com.fenberex.driveyes.ui.common;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.common.CommentContentAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.praiseMore.PraiseResult;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.PullRefreshUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommentContentActivity extends DCBaseActivity implements View.OnClickListener, PullRefreshUtils.CallBack {

    private PtrFrameLayout ptrFrameLayout;

    private PullRefreshUtils pullRefreshUtils;
    private TextView titleBackTv;
    private LinearLayout titleBack;
    private RecyclerView praiseMoreImageRV;
    private TextView titleTv;
    View mview;
    /**
     * Read once in initView and sent as dynamicStateID with every page request.
     */
    int dynamicId;
    /**
     * Shared by reference with the adapter made in initData, so it is only cleared and appended
     * to.
     */
    private List<praiseList> praiseLists = new ArrayList<>();

    CommentContentAdapter adapter ;
    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.com_content_recyclerview2, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needs the launching intent to carry extras. Bundle.getInt gives 0 when the "dynamicId"
        // key is absent.
        dynamicId = getIntent().getExtras().getInt("dynamicId");
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.com_content_ptrframelayout);

        praiseMoreImageRV = (RecyclerView)findViewbyId(R.id.com_RecyclerView_content);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        praiseMoreImageRV.setLayoutManager(layoutManager);

        titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
        titleBack = (LinearLayout) findViewbyId(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewbyId(R.id.com_title_text);
        titleTv.setVisibility(View.VISIBLE);

        mview = LayoutInflater.from(this).inflate(R.layout.hot_load_listview,null);
        mview.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Typeface mft = App.getAssetsInfo();
        titleBackTv.setTypeface(mft);
        titleBackTv.setText(R.string.title_back);
        titleTv.setText("被赞");
      // Created over praiseLists, so the notify in the success handler is enough to show new rows.
      adapter = new CommentContentAdapter(praiseLists);
        praiseMoreImageRV.setAdapter(adapter);
        pullRefreshUtils = new PullRefreshUtils(praiseMoreImageRV, ptrFrameLayout);
       pullRefreshUtils.setCallBack(this);
    }

    /**
     * The page counter starts at 1. Top() resets it and buttom() pre-increments it; a page that
     * fails or comes back empty steps it back, so the first load-more after a refresh asks for
     * page 2.
     */
    int currentPage =1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.com_title_back:
                finish();
                break;
        }
    }


    @Override
    public void Top() {
        currentPage = 1;
        queryMorePraise(dynamicId, 10,currentPage);
    }

    @Override
    public void buttom() {

        // Pre-increments before the call, so a counter of 1 asks for page 2. No upper bound is
        // checked; an empty answer moves the counter back.
        queryMorePraise(dynamicId, 10,++currentPage);

    }

    /**
     * currentPage is final so the handlers can read it. They compare it with the field so that
     * they step back only when no later Top() or buttom() has moved the counter.
     */
    public void queryMorePraise(int dynamicStateID, int size,final int currentPage) {


        String url = "http://clubapp.example/club/praise/queryPraiseList";
        RequestParams requestParams = new RequestParams();
        requestParams.put("accountID", QueryUserInfoUtlis.getAccountID());
        requestParams.put("dynamicStateID", String.valueOf(dynamicStateID));
        requestParams.put("size", String.valueOf(size));
        requestParams.put("appKey", "YOUR_APP_KEY");
        requestParams.put("currentPage", String.valueOf(currentPage));
        ClubHttpUtils.get(url, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // If page 3 was asked for and the field still holds 3, it drops to 2 and the next
                // load-more retries page 3. After a Top() the field is 1 and is left as it is.
                if (currentPage > 1 && CommentContentActivity.this.currentPage == currentPage) {
                    CommentContentActivity.this.currentPage = currentPage - 1;
                }
                Toast.makeText(CommentContentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

                String errCode = ErrorCodeUtil.getErrorCode(s);
                // Any other error code leaves the rows and the counter unchanged and shows no
                // message.
                if("0".equals(errCode)){
                    PraiseResult praiseResult = FenberexJsonUtils.getObject(JSONObject.parseObject( s ).getString("RESULT"), PraiseResult.class);

                    if(currentPage==1){
                        praiseLists.clear();
                    }

                    praiseLists.addAll(praiseResult.getPraiseList());
                    // Example: page 4 returns no rows, so the counter goes back to 3 and the next
                    // buttom() asks for page 4 again instead of skipping ahead.
                    if (praiseResult.getPraiseList().isEmpty() && currentPage > 1
                            && CommentContentActivity.this.currentPage == currentPage) {
                        CommentContentActivity.this.currentPage = currentPage - 1;
                    }
                    Log.i("=========", praiseLists.size()+"");
                    adapter.notifyDataSetChanged();

                }


            }
        });
    }
}
