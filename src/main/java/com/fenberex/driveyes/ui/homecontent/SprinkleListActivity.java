/*
 * Shows a paged list of the accounts that praised one post, which is passed in the launching
 * Intent. The first load and each pull-to-refresh request page 1 (type 1), replace the local
 * PraiseListDb cache and the list, and reset currentPager. Scrolling to the bottom reveals the
 * footer and requests the next page (type 2), which is saved to the cache and appended. Every
 * request's onFinish hides the footer again, and because the scroll check only acts while the
 * footer is GONE, only one load-more runs at a time.
 */
package com.fenberex.driveyes.ui.homecontent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.home.nikan.SprinkleAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.db.nikan.PraiseListDb;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.TimeTransitionUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.util.ViewWrapper;
import com.fenberex.driveyes.widget.xlist.XListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

/**
 *    点赞列表
 */
public class SprinkleListActivity extends DCBaseActivity implements XListView.IXListViewListener, AbsListView.OnScrollListener, View.OnClickListener {

    private  SprinkleAdapter sprinkleAdapter;
    private PraiseListDb praiseListDb;
    /**
     * Rows requested per page.
     */
    private int pageSize = 10;
    /**
     * Number of the last page loaded into the list; load-more requests this value plus one.
     */
    private AtomicInteger currentPager = new AtomicInteger(1);

    private XListView xListView;         // XListView
    private View xFooterView;                  // XListView 计算Footer View
    private TextView titleback;                     // 返回按钮
    private TextView titletext;                     // 标题
    /**
     * Post whose praise list is shown; each request uses its dynamic state ID, so it must be
     * present in the Intent.
     */
    private photoMediaList photoMediaList;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_sprinkle_list,null);
    }

    /** 初始化 ListView Footer   */
    private void initXFooterView() {
        xFooterView = getLayoutInflater().inflate(R.layout.footer_view, xListView, false);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleback = (TextView) findViewbyId(R.id.com_title_back_text);
        titletext = (TextView) findViewbyId(R.id.com_title_text);
        praiseListDb = PraiseListDb.create(this);
        // The extra is keyed by the class's simple name, so the launching code must use the same
        // key.
        photoMediaList = (photoMediaList) getIntent().getSerializableExtra(photoMediaList.class.getSimpleName());

        xListView = (XListView) findViewbyId(R.id.home_sprinkle_list);
        // XListView's own load-more is off; paging is driven by onScroll and the footer instead.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        initXFooterView();
        xListView.addFooterView(xFooterView);

        sprinkleAdapter = new SprinkleAdapter(this);
        xListView.setAdapter(sprinkleAdapter);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts each resume with the footer hidden so that reaching the bottom can trigger a
        // load.
        hideFooterView();
    }

    private void hideFooterView() {
        // The height is set to 0 as well as GONE, so the footer takes no space. GONE also marks
        // that no load-more is running.
        new ViewWrapper(xFooterView).setHeight(0);
        xFooterView.setVisibility(View.GONE);
    }
    private void showFooterView(){
        new ViewWrapper(xFooterView).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        xFooterView.setVisibility(View.VISIBLE);
        //加载下一页点赞数据
        queryPraiseList(2);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.com_title_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        titleback.setTypeface(App.getAssetsInfo());
        titleback.setText(R.string.title_back);
        titletext.setText("点赞列表");
        queryPraiseList(1);
    }

    @Override
    public void onRefresh() {
        queryPraiseList(1);
    }

    @Override
    public void onLoadMore() {
    }

    /************************* 请求点赞列表数据 **********************************/
    private void queryPraiseList(final int type){
        // Type 1 always asks for page 1; other types ask for currentPager + 1. For example, after
        // a refresh currentPager is 1, so scrolling requests page 2, and on success the counter
        // becomes 2, so the next request asks for page 3.
        int i = 1;
        if(type != 1){
            i = currentPager.get() + 1;
        }
        final int pagenumber = i;
        QueryRequest.queryPraiseList(this, QueryUserInfoUtlis.getAccountID(),
                photoMediaList.getDynamicStateID(),
                pageSize, pagenumber,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(ToastHintUtils.INTERNET_FAIL);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, ending the pull-refresh animation and
                        // freeing the footer guard for the next load.
                        xListView.stopRefresh();
                        hideFooterView();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject = JSONObject.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        String result = FenberexJsonUtils.getResult(jsonObject);
                        if (errorCode == 0) {
                            // The result field is itself a JSON string holding praiseList and
                            // pageInfo.
                            JSONObject resultObject = JSON.parseObject(result);
                            List<praiseList> praiseLists =
                                    JSON
                                            .parseArray(resultObject.getString("praiseList"),
                                                    praiseList.class);
                            PraiseListDb.PageInfo pageInfo =
                                    JSON
                                            .parseObject(resultObject.getString("pageInfo"),
                                            PraiseListDb.PageInfo.class);

                            // A refresh replaces the cache and the list and resets the page to 1.
                            // Type 2 appends to the cache and advances the page only on success
                            // within the last page, so a failed or empty load-more asks for the
                            // same page again.
                            if(type == 1){
                                //刷新XListView 时间
                                xListView.setRefreshTime(TimeTransitionUtils.convert(TimeTransitionUtils.format(System.currentTimeMillis())));
                                //替换缓存集合
                                praiseListDb.replace(praiseLists, photoMediaList.getDynamicStateID(), 1);
                                //清除点赞列表的适配器
                                sprinkleAdapter.clear();
                                currentPager.set(1);
                            }else if(type == 2){
                                //保存缓存集合
                                praiseListDb.save(praiseLists, photoMediaList.getDynamicStateID(), 1);
                                // Advances only while the server reports a current page no greater
                                // than the total; past the end the page number stays the same.
                                if (pageInfo.getTotalPage() >= pageInfo.getCurrentPage()) {
                                    currentPager.incrementAndGet();
                                }
                            }

                            // When the reported current page is past the total, nothing is
                            // appended and a no-more-content toast is shown. For example,
                            // totalPage 3 with currentPage 4 appends nothing.
                            if(pageInfo.getTotalPage() < pageInfo.getCurrentPage()){
                                T.showShort(SprinkleListActivity.this, "没有更多内容");
                            }else{
                                sprinkleAdapter.addAll(praiseLists);
                            }

                        } else {
                            T.showShort(SprinkleListActivity.this, result);
                        }
                    }
                });
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //如果不是初始状态，且滑动已经到了最底部
        if (firstVisibleItem != 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (xFooterView.getVisibility() == View.GONE) {
                showFooterView();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.com_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so late responses do not update the
        // list or footer.
        QueryRequest.getHttpClient().cancelRequests(this, true);
    }
}
