/*
 * Shows a feed of photo media in a RecyclerView, with pull-to-refresh and load-more on scroll.
 * Both paths go through queryLatestPhotoMediaList: type 1 requests page 1 and replaces the list,
 * and type 2 requests the page after currentPager and appends to it. A single isLoadingMore flag
 * lets only one request run at a time. After a successful response, currentPager takes the page
 * number the server reports. Scroll events are also forwarded to an optional external
 * OnScrollListener.
 */
package com.fenberex.driveyes.fragment.home;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.home.nikan.NiKanAdapter;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.homecontent.LatestPhotoMediaListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

/**
 * 你看-Fragment
 */
public class NikanFragment extends DCBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NiKanAdapter niKanAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last page number reported by the server, starting at 1; for example, at 3 a load-more
     * requests page 4.
     */
    private AtomicInteger currentPager = new AtomicInteger(1);
    /**
     * Guards against overlapping requests; it is set before sending and also in onStart.
     */
    private boolean isLoadingMore;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Optional; null means scroll events are not forwarded.
     */
    private OnScrollListener onScrollListener;//滚动接口


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nikan, container, false);
    }

    @Override
    public void initListener() {
        // view is the layout inflated by initView, so this must run after initView.
        recyclerView = (RecyclerView) view.findViewById(R.id.home_nikan_content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_nikan_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        niKanAdapter = new NiKanAdapter(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(niKanAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (null != onScrollListener) {//滚动接口不为空时回调滚动事件
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // Loads more once the last visible item is within four of the end while scrolling
                // down; with 10 items, position 6 triggers a load. Repeated triggers during the
                // request are dropped by the isLoadingMore guard.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    loadPage();
                }
            }
        });
    }

    /**
     * 滚动加载
     */
    private void loadPage() {
        queryLatestPhotoMediaList(2);
    }

    @Override
    public void setData() {
        //进行网络请求刷新数据
        queryLatestPhotoMediaList(1);
    }

    /**
     * 请求服务器，以获取最新的图片列表<br>
     *
     * @param type 查询类型：1-刷新数据；2-加载更多
     */
    private void queryLatestPhotoMediaList(final int type) {
        // Only 1 (refresh) and 2 (load more) are accepted; any other value throws
        // IllegalArgumentException.
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("type is " + type);
        }

        // Only one request runs at a time, refresh included. The flag is set before the request
        // is sent and cleared in onFinish or onCancel.
        if (isLoadingMore) {
            // A pull-to-refresh during another request ends here, and that request's onFinish
            // still hides the refresh spinner.
            return;
        }
        isLoadingMore = true;

        int nextPager = 1;
        if (type != 1) {
            //当该值不是1的情况下表示将加载更多，故当前页码需要进行递增
            nextPager = currentPager.get() + 1;
        }

        // The page size is fixed at "10", so each load-more appends up to ten items.
        QueryRequest.queryLatestPhotoMediaList(getActivity(), QueryUserInfoUtlis.getAccountID(), "10", String.valueOf(nextPager), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onStart() {
                isLoadingMore = true;
            }

            @Override
            public void onCancel() {
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                // onFinish runs whatever the outcome, so a failed request still releases the guard
                // and stops the spinner.
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                // A non-zero error code leaves both the list and currentPager unchanged.
                if (errorCode == 0) {
                    String RESULT = jsonObject.getString("RESULT");
                    LatestPhotoMediaListResult latestPhotoMediaListResult = FenberexJsonUtils.getObject(RESULT, LatestPhotoMediaListResult.class);
                    List<photoMediaList> photoMediaList = latestPhotoMediaListResult.getPhotoMediaList();
                    if (type == 1) {
                        //保存到本地
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(NiKanAdapter.class.getSimpleName(), responseString).commit();
                        niKanAdapter.replace(photoMediaList);
                    } else if (type == 2) {
                        niKanAdapter.addAll(photoMediaList);
                    }
                    // Taking the page number from the server rather than adding one locally keeps
                    // the next load-more in step with what was actually returned.
                    currentPager.set(latestPhotoMediaListResult.getPageInfo().getCurrentPage());
                }

            }
        });
    }


    @Override
    public void doing() {

    }

    @Override
    public void onRefresh() {
        //从网络获取最新数据
        queryLatestPhotoMediaList(1);
    }

    /**
     * 用于RecyclerView滚动事件监听接口
     */
    public interface OnScrollListener {
        /**
         * Gets every scroll delta before the fragment's own load-more check.
         */
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
