/*
 * Runs a debounced search screen that shows two result lists for one search term: a horizontal row
 * of matching accounts in the list header and a vertical list of matching media posts below it.
 * Each text edit cancels any pending search and schedules a new one one second later through the
 * Handler, and handleMessage then calls searchCondition. searchCondition stores the term, resets
 * both page counters, empties both adapters, cancels in-flight requests and starts the first page
 * of each query. Scrolling either list near its end asks for the next page of the same term,
 * guarded by a per-list loading flag. A floating action button is placed near the bottom-right
 * corner whenever layout runs and the button is missing or detached.
 */
package com.fenberex.driveyes.ui.homecontent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.home.nikan.NiKanAdapter;
import com.fenberex.driveyes.adapter.homecontent.AboutUserAdapter;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.search.AccountInfo;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.util.ViewUtils;
import com.fenberex.driveyes.util.adapter.TextWatcherAdapter;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索页面
 *
 */
public class SearchActivity extends DCBaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Page size sent with each account query; the horizontal row grows by up to this many items
     * per successful page.
     */
    public static final int USER_SIZE = 10;                 // 每次获取10条相关用户信息
    /**
     * Page size sent with each media query; each successful page appends up to this many posts.
     */
    public static final int DYNAMIC_SIZE = 5;               // 每次获取5条相关动态信息

    private RecyclerViewHeader recyclerViewHeader; // RecyclerViewHeader  header
    private RecyclerView mRecyclerView;                // recycler
    private LinearLayout mHeader;                      // recycler  header
    private RecyclerView mAboutUser;                   // 与搜索相关用户的RecyclerView
    private EditText searchEdit;                       // 输入搜索内容
    private TextView mCancelButton;                    // 取消按钮
    private ImageView mSearchVoide;                    // 搜索框右侧录音
    private NiKanAdapter mNiKanAdapter;                // NiKanRecyclerView 适配器
    private AboutUserAdapter mAboutUserAdapter;        // AboutUser 适配器

    /**
     * True from the moment an account request is issued until its onFinish runs, so scroll events
     * cannot start a second account page request in parallel.
     */
    private boolean isLoadingMoreUser;                      // 正在加载相关用户
    private boolean isLoadingMoreMedia;                     // 正在加载相关动态
    private LinearLayoutManager linearLayoutManager;
    private FloatingActionButton actionButton;  // 悬浮按钮
    private View contentView;                       // 根布局  android.R.id.content
    private RequestHandle requestUser;                       // 主要用于请求相关用户时，如果再次请求，取消前面的请求
    private RequestHandle requestDynamic;                       // 主要用于请求相关动态时，如果再次请求，取消前面的请求

    /**
     * Count of account pages loaded successfully for the current term; the next request asks for
     * this value plus one.
     */
    private int user_cp = 0;                          // 默认第一页  查找用户
    /**
     * Count of media pages loaded successfully for the current term; the next request asks for
     * this value plus one.
     */
    private int dynamic_cp = 0;                       // 默认第一页  查找动态

    /**
     * Quiet period in milliseconds after the last edit before a search fires.
     */
    private static final int DELAY = 1000;          // 延迟时间
    public static final int WHAT_SEARCH = 0x0100;       // Handler 标主
    private Handler handler;            // 延迟搜索Handler

    /**
     * Term of the current search; the load-more paths reuse it and do nothing while it is empty.
     */
    private String mCondition;              // 用户搜索条件

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_search, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The header layout is inflated on its own and attached to mRecyclerView later in
        // initListener, so the header views are found through recyclerViewHeader and not through
        // the activity.
        recyclerViewHeader = RecyclerViewHeader.fromXml(this, R.layout.home_search_about_user_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.home_search_recyclervire);
        mHeader = (LinearLayout) recyclerViewHeader.findViewById(R.id.home_search_about_user_header);
        mAboutUser = (RecyclerView) recyclerViewHeader.findViewById(R.id.home_search_about_user);
        searchEdit = (EditText) findViewById(R.id.home_commons_search_edit);
        mCancelButton = (TextView) findViewById(R.id.home_commons_cancel_button);
        mSearchVoide = (ImageView) findViewById(R.id.home_commons_search_voice);

        // The header, the account row and the media label stay hidden until a query succeeds; the
        // success handlers make them visible.
        mHeader.setVisibility(View.GONE);
        mAboutUser.setVisibility(View.GONE);
        mHeader.findViewById(R.id.home_search_about).setVisibility(View.GONE);
        contentView = findViewById(android.R.id.content);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every global layout pass, not just once. The button is fetched the first time,
        // and it is shown again whenever it has been detached. x and y are the content size minus
        // 50dp; for example, if 50dp is 150 px and the content is 1080 by 1920, the button is
        // placed at 930, 1770 with bottom-right gravity. contentView must already be set by
        // initView when this runs.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(actionButton == null){
                    int _50dp = ScreenUtils.dp2px(SearchActivity.this, 50);
                    actionButton = HomeActivity.getFloatingActionButton(SearchActivity.this);
                    actionButton.show(SearchActivity.this, contentView.getWidth() - _50dp, contentView.getHeight() - _50dp,
                            Gravity.BOTTOM | Gravity.RIGHT);
                }else if(actionButton.getParent() == null){
                    int _50dp = ScreenUtils.dp2px(SearchActivity.this, 50);
                    actionButton.show(SearchActivity.this, contentView.getWidth() - _50dp, contentView.getHeight() - _50dp,
                            Gravity.BOTTOM | Gravity.RIGHT);
                }

            }
        });

    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {

        // The Handler calls back into handleMessage on this activity, which is where delayed
        // WHAT_SEARCH messages turn into searches.
        handler = new Handler(this);

        mNiKanAdapter = new NiKanAdapter(this, null);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The header is attached after the layout manager is set and before the adapter, so it
        // sits above the media list.
        recyclerViewHeader.attachTo(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // The next page loads when the last visible position is within 4 of the end while
                // scrolling down. For example, with 20 items, position 16 or later triggers it.
                // isLoadingMoreMedia is true from when the request is sent until onFinish, so
                // repeated scroll events do not start parallel page requests.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    if (isLoadingMoreMedia) {
                        Log.d(TAG, "ignore manually update!");
                    } else {
                        loadMorePage();
                    }
                }
            }

        });
        mRecyclerView.setAdapter(mNiKanAdapter);

        mAboutUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAboutUserAdapter = new AboutUserAdapter(this);
        mAboutUser.setAdapter(mAboutUserAdapter);
        mAboutUser.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // The account row is horizontal, so it checks dx and uses a margin of 2. For
                // example, with 10 accounts, reaching position 8 while scrolling right requests
                // the next page.
                if (lastVisibleItem >= totalItemCount - 2 && dx > 0) {

                    if (isLoadingMoreUser) {
                        Log.d(TAG, "ignore manually update!");
                    } else {
                        loadMoreUser();
                    }
                }
            }

        });

        // 延迟一秒进行搜索
        searchEdit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the pending message means only the last edit before a one-second pause
                // searches. Typing "a" then "b" quickly runs a single search for "ab". Clearing
                // the field cancels the pending search but leaves the current results on screen.
                handler.removeMessages(WHAT_SEARCH);
                String condition = s.toString();
                if(!TextUtils.isEmpty(condition)) {
                    Message msg = Message.obtain();
                    msg.what = WHAT_SEARCH;
                    msg.obj = condition;
                    handler.sendMessageDelayed(msg, DELAY);
                }
            }
        });
        mCancelButton.setOnClickListener(this);
        mSearchVoide.setOnClickListener(this);
    }

    /**
     * 加载更多用户数据
     */
    private void loadMoreUser() {
        // Asks for page user_cp + 1 of the stored term; with no term yet, scrolling does nothing.
        if(!TextUtils.isEmpty(mCondition)) queryAccountInfoByCondition(mCondition);
    }
    /**
     * 加载更多动态图片数据
     */
    private void loadMorePage() {
        if(!TextUtils.isEmpty(mCondition)) queryPhotoMediaListByCondition(mCondition);
    }

    /**
     *  页面重新显示时刷新动态列表
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the media list with the data it already holds; no request is made.
        if(mNiKanAdapter != null) mNiKanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_commons_search_voice:            // 语音搜索
                searchVoideClick();
                break;
            case R.id.home_commons_cancel_button:           // 取消
                finish();
                break;

        }
    }

    /**
     * 语音搜索
     */
    private void searchVoideClick() {
        // The current field text is searched as a new term: the term and page counters are reset
        // and both lists are emptied before the queries start.
        String searchContent = searchEdit.getText().toString();
        // Calls searchCondition directly, so it skips the one-second delay and any search still
        // pending in the Handler.
        searchCondition(searchContent);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending delayed search and cancels both requests so no search or response
        // handler runs after the activity is gone.
        if(handler != null) handler.removeMessages(WHAT_SEARCH);
        if(requestUser != null) requestUser.cancel(true);
        if(requestDynamic != null) requestDynamic.cancel(true);
        super.onDestroy();
    }

    /**
     * 搜索 相关用户 和 动态图片
     */
    private void searchCondition(String condition) {
        this.mCondition = condition;
        user_cp = dynamic_cp = 0;               // 重置页码，加载更多时加一
        // Both adapters are replaced with empty lists because later pages are appended with
        // addAll, so results from the previous term would otherwise stay in front of the new ones.
        mNiKanAdapter.replace(new ArrayList<photoMediaList>());
        mAboutUserAdapter.replace(new ArrayList<AccountInfo>());
        // The older requests are cancelled so that their responses are not appended to the lists
        // that were just cleared for the new term.
        if(requestUser != null) requestUser.cancel(true);
        if(requestDynamic != null) requestDynamic.cancel(true);
        queryAccountInfoByCondition(condition);         // 查找相关用户
        queryPhotoMediaListByCondition(condition);      // 查找相关动态
    }

    /**
     * 获取 相关 用户 数据
     */
    private void queryAccountInfoByCondition(String condition) {

        // pager is captured per request so the success handler records exactly the page it asked
        // for. A failure leaves user_cp unchanged, so the next scroll asks for the same page
        // again.
        final int pager = user_cp + 1;
        // The flag is set before the call as well as in onStart, so it is already true when
        // control returns to the scroll listener.
        isLoadingMoreUser = true;
        requestUser = QueryRequest.queryAccountInfoByCondition(this,
                QueryUserInfoUtlis.getAccountID(),
                condition,
                USER_SIZE,
                pager,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        showToast(ToastHintUtils.INTERNET_FAIL);

                    }

                    @Override
                    public void onStart() {
                        isLoadingMoreUser = true;
                    }
                    @Override
                    public void onFinish() {
                        // onFinish follows both success and failure, so the flag is always cleared
                        // and later scrolls can load again.
                        isLoadingMoreUser = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject = JSON.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        if (errorCode == 0) {
                            ViewUtils.setVisibility(mHeader, View.VISIBLE);
                            ViewUtils.setVisibility(mAboutUser, View.VISIBLE);
                            // The counter advances only when errorCode is 0; a server error shows
                            // its message and keeps the page number.
                            user_cp = pager;                  // 访问成功后，表示成功加载此page的数据
                            // The account array is read from RESULT.accountInfoList in the
                            // response body.
                            String string = jsonObject.getJSONObject("RESULT").getString("accountInfoList");
                            List<AccountInfo> accountInfos = JSON.parseArray(string, AccountInfo.class);
                            mAboutUserAdapter.addAll(accountInfos);
                        } else {
                            String result = FenberexJsonUtils.getResult(jsonObject);
                            T.showShort(SearchActivity.this, result);
                        }
                    }
                });
    }

    /**
     * 获取相关 动态 数据
     */
    private void queryPhotoMediaListByCondition(String condition) {

        // Same paging rule as the account query: dynamic_cp + 1 is requested, and dynamic_cp moves
        // to it only on success.
        final int pager = dynamic_cp + 1;
        isLoadingMoreMedia = true;
        requestDynamic = QueryRequest.queryPhotoMediaListByCondition(this,
                QueryUserInfoUtlis.getAccountID(),
                condition,
                DYNAMIC_SIZE,
                pager,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        showToast(ToastHintUtils.INTERNET_FAIL);

                    }

                    @Override
                    public void onStart() {
                        isLoadingMoreMedia = true;
                    }
                    @Override
                    public void onFinish() {
                        isLoadingMoreMedia = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject = JSON.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        if (errorCode == 0) {
                            ViewUtils.setVisibility(mHeader, View.VISIBLE);
                            // A media success also shows the label inside the header that the
                            // account query leaves hidden.
                            ViewUtils.setVisibility(mHeader.findViewById(R.id.home_search_about), View.VISIBLE);
                            dynamic_cp = pager;                  // 访问成功后，表示成功加载此page的数据
                            // Posts are read from RESULT.photoMediaList and appended after those
                            // already in the list.
                            String string = jsonObject.getJSONObject("RESULT").getString("photoMediaList");
                            List<photoMediaList> photoMediaLists = JSON.parseArray(string, photoMediaList.class);
                            mNiKanAdapter.addAll(photoMediaLists);
                        } else {
                            String result = FenberexJsonUtils.getResult(jsonObject);
                            T.showShort(SearchActivity.this, result);
                        }
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {

        if(msg.what == WHAT_SEARCH){            // 搜索相关
            // msg.obj holds the field text captured in afterTextChanged when the message was
            // posted, not the current text.
            searchCondition(msg.obj.toString());
        }
        // Returns true for every message, including any other what value, which is ignored.
        return true;
    }
}
