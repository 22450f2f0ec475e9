/*
 * Searches users and posts for the text typed into the box, waiting 800 ms after the last change
 * before asking the server. When the delayed message fires, handlerSearch asks for every matching
 * account in one page and for the first page of 10 posts. Accounts fill the horizontal
 * RecyclerView and the people count, and posts fill the ListView and the post count. Scrolling the
 * list to the bottom while it is idle shows a spinner footer and asks for the next page.
 * searchSerial marks each new search, so a post answer from an older search is dropped on success
 * and cannot move currentPage on failure. The footer's visibility also serves as the flag that
 * blocks a second page request while one is pending.
 */
package com.fenberex.driveyes.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.common.SearchListViewAdapter;
import com.fenberex.driveyes.adapter.search.SearchAdapter;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.LatestPhotoMediaListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.search.AccountInfo;
import com.fenberex.driveyes.bean.search.AccountInfoList;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.bean.user.PageInfo;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索页面：按输入内容搜索用户和动态
 */
public class SearchActivity extends DCBaseActivity {
    /**
     * Message code for the delayed search: onTextChanged posts it, handleMessage acts on it, and
     * onDestroy removes it.
     */
    static public final int SEARCH_WHAT = 0x100;
    private EditText editText;//搜索框
    private RecyclerView recyclerView;//头像列表展示
    private ListView listView;//动态列表展示
    private TextView trendsTv;//动态数目
    TextView personNum;//搜索人数
    private SearchAdapter adapter;
    LinearLayout cancelLayout;
    /**
     * Footer holding the loading spinner. While it is GONE, no page load is in flight, and the
     * scroll listener checks this before asking for another page.
     */
    private View mview ;

    private SearchListViewAdapter searchlistviewAdapter;//listview加载
    private DisplayMetrics dm;
    private int mScreenWidth;
    /**
     * Shared with SearchAdapter in initData, so it is cleared and refilled in place rather than
     * replaced; the adapter only redraws after notifyDataSetChanged.
     */
    List<AccountInfo> accountInfoList = new ArrayList<AccountInfo>();
    /**
     * Created in initData and shared with SearchListViewAdapter; page 1 replaces its contents and
     * later pages append to it.
     */
    List<photoMediaList> photoMediaLists;
    private boolean isButtom = true;
    String searchText;//editText的输入值
    /**
     * The last page asked. Loading more asks the next one; a new search starts again from 1.
     */
    int currentPage= 1;//当前页数
    /**
     * Each post query copies this value when it is sent, and its callbacks compare the copy with
     * the current value to tell whether a newer search has started since.
     */
    int searchSerial;//每次新搜索加一，用于丢弃旧搜索的返回
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, and handleMessage runs the search there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==SEARCH_WHAT){
                handlerSearch();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending delayed search so that it cannot fire after the activity is destroyed.
        handler.removeMessages(SEARCH_WHAT);
        super.onDestroy();
    }

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.com_activity_search, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        personNum = (TextView) findViewById(R.id.com_search_person_num);//搜索到的人员数目
        cancelLayout = (LinearLayout) findViewById(R.id.com_search_caancel);//取消
        editText = (EditText) findViewById(R.id.com_search_edittext);//输入框
        recyclerView = (RecyclerView) findViewById(R.id.com_search_recyclerview_horizontal);//头像列表
        listView = findViewbyId(R.id.com_search_listview);//动态列表
        trendsTv = findViewbyId(R.id.com_search_trends_num);//搜索到的动态数
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//头像横向加载
        recyclerView.setLayoutManager(linearLayoutManager);
        cancelLayout.setVisibility(View.GONE);//取消按钮隐藏
        // The footer is attached here while hidden; the scroll listener detaches and re-adds it so
        // that it sits after the current rows while a page loads.
        mview = LayoutInflater.from(this).inflate(R.layout.hot_load_listview, null);
        mview.setVisibility(View.GONE);//动态列表加载圈隐藏
        listView.addFooterView(mview);
    }

    @Override
    protected void initListener() {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty value, which cancels any
                // pending search; results already on screen stay.
                editText.setText("");
                cancelLayout.setVisibility(View.VISIBLE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each change removes the pending message and posts a new one 800 ms
                // ahead. Typing "abc" quickly therefore gives one search for "abc", 800 ms after
                // the last key. An empty box only cancels.
                if (s.length()>0){//输入不为空时延迟搜索
                    searchText = s.toString();
                    handler.removeMessages(SEARCH_WHAT);
                    handler.sendEmptyMessageDelayed(SEARCH_WHAT,800);
                }else {
                    handler.removeMessages(SEARCH_WHAT);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击取消按钮后隐藏取消按钮并清空输入框
                cancelLayout.setVisibility(View.GONE);
                // Like the tap on the box, this empties the text, so the watcher cancels any
                // pending search; the lists keep their rows.
                editText.setText("");
            }
        });
        //到底部时，加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Log.i("view.getLastVi", "" + view.getLastVisiblePosition());
                        Log.i("view.getCount()", "" + view.getCount());
                        // The last visible position equals getCount() - 1 once the final entry is
                        // on screen. For example, with 10 rows and no footer attached, the check
                        // passes when position 9 is visible.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {//当前显示最后一个item == Count - 1
                            // GONE means no page request is pending, and a null searchText means
                            // no search has run yet. Re-adding the footer puts the spinner below
                            // the rows now in the list.
                            if (mview.getVisibility() == View.GONE && searchText != null) {
                                mview.setVisibility(View.VISIBLE);//加载圈显示
                                listView.removeFooterView(mview);
                                listView.addFooterView(mview);
                                // The pre-increment moves currentPage before the request, so after
                                // page 1 this asks for page 2. If the request fails, the failure
                                // handler steps it back.
                                queryPhotoMediaListByCondition(searchText,10,++currentPage);//加载下10条数据
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Runs from handleMessage. Asking for accounts with size Integer.MAX_VALUE on page 1 brings
     * the whole match list in one answer. searchSerial is bumped before the post query so that the
     * query captures the new value, and the assignment in the argument resets paging to 1.
     */
    private void handlerSearch() {//搜索接口请求
        queryAccountInfoByCondition(searchText, Integer.MAX_VALUE, 1);
        cancelLayout.setVisibility(View.VISIBLE);//取消按钮可见
        searchSerial++;
        queryPhotoMediaListByCondition(searchText,10,currentPage = 1);
    }

    @Override
    protected void initData() {
        // The adapter keeps the same list object that the query callbacks later clear and refill.
        adapter = new SearchAdapter(accountInfoList);//通过accountInfoList创建适配器
        recyclerView.setAdapter(adapter);
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        photoMediaLists = new ArrayList<photoMediaList>();//photoMediaList中的数据通过构造方法传进去
        searchlistviewAdapter = new SearchListViewAdapter(this,photoMediaLists,mScreenWidth);
        listView.setAdapter(searchlistviewAdapter);
    }

    /**
     * On success the account list is replaced with the server's list; on failure it is emptied and
     * the count is blanked.
     */
    public void queryAccountInfoByCondition(String condition, int size, int currentPage) {
        String url = "http://club.example/club/accountInfo/queryAccountInfoByCondition";
        RequestParams params = new RequestParams();
        params.put("condition", condition);
        params.put("accountID", QueryUserInfoUtlis.getAccountID());
        params.put("size", String.valueOf(size));
        params.put("currentPage", String.valueOf(currentPage));
        params.put("appKey", "YOUR_APP_KEY");
        ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissDailog();
                accountInfoList.clear();
                adapter.notifyDataSetChanged();
                personNum.setText("");
                Toast.makeText(SearchActivity.this,"搜索失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                dismissDailog();
                // Only error code "0" is handled as success; any other code leaves the previous
                // accounts on screen.
                if ("0".equals(errorCode)) {
                    String result = JSONObject.parseObject(responseString).getString("RESULT");
                    AccountInfoList accountInfoLists = FenberexJsonUtils.getObject(result, AccountInfoList.class);

                    if (accountInfoLists!= null){
                        accountInfoList.clear();//先清空数据
                        accountInfoList.addAll(accountInfoLists.getAccountInfoList());
                        adapter.notifyDataSetChanged();
                        // Above 300 a plus sign is added: 301 accounts shows "301+", while 300
                        // shows "300".
                        if (accountInfoList.size()>300){
                            personNum.setText(accountInfoList.size()+"+");
                        }else {
                            personNum.setText(""+accountInfoList.size());
                        }
                       // A single object is reused for every click in this listener, and its
                       // fields are overwritten before each use. The listener is set again on each
                       // successful search and reads accountInfoList at click time, so position
                       // indexes the current list.
                       final FriendAttentionInfo friendAttentionInfo = new FriendAttentionInfo();
                        //设置监听
                        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(View view, int position) {
                                Toast.makeText(SearchActivity.this,"点击位置"+position,Toast.LENGTH_SHORT).show();
                                
                                Intent intent = new Intent(SearchActivity.this, OtherUserInfoActivity.class);
                                AccountInfo accountInfo = accountInfoList.get(position);
                                Bundle bundle = new Bundle();
                                friendAttentionInfo.setNickName(accountInfo.getNickName());
                                friendAttentionInfo.setHeadPic(accountInfo.getHeadPic());
                                friendAttentionInfo.setAttentionAccountID(accountInfo.getAccountID());
                                friendAttentionInfo.setIsAttention(accountInfo.getIsAttention());
                                friendAttentionInfo.setSex(accountInfo.getSex());
                                bundle.putSerializable("userInfo",friendAttentionInfo);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * currentPage is final so the callbacks can read the page this request asked for. It shadows
     * the field, which the callbacks reach through SearchActivity.this.
     */
    public void queryPhotoMediaListByCondition(String condition, int size, final int currentPage ) {
        String url = "http://club.example/club/photoMedia/queryPhotoMediaListByCondition";
        final int serial = searchSerial;
        RequestParams params = new RequestParams();
        //accountID
        params.put("accountID", QueryUserInfoUtlis.getAccountID());
        //搜索内容
        params.put("condition", condition);
        params.put("size", String.valueOf(size));
        params.put("currentPage", String.valueOf(currentPage));
        params.put("appKey",  "YOUR_APP_KEY");

        ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseString, Throwable throwable) {
                // The spinner is hidden whichever search this was. Rollback applies only to the
                // current search and to pages after the first. For example, if page 3 fails,
                // currentPage goes back to 2, so the next scroll asks for 3 again.
                mview.setVisibility(View.GONE);
                listView.removeFooterView(mview);
                if (serial == searchSerial && currentPage > 1) {
                    SearchActivity.this.currentPage = currentPage - 1;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // An answer from an older search is ignored entirely, including the footer reset
                // at the end.
                if (serial != searchSerial) {
                    return;
                }
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                LatestPhotoMediaListResult latestPhotoMediaListResult ;
                if ("0".equals(errorCode)) {
                    String result = JSONObject.parseObject(s).getString("RESULT");
                    latestPhotoMediaListResult = FenberexJsonUtils.getObject(result, LatestPhotoMediaListResult.class);
                    // Page 1 replaces the list and later pages append, so a new search never shows
                    // rows from the last one.
                    if (currentPage == 1) {
                        photoMediaLists.clear();//加载第一页时清除旧数据
                    }
                    if (latestPhotoMediaListResult!=null){
                        photoMediaLists.addAll(latestPhotoMediaListResult.getPhotoMediaList());//addAll:将多个对象添加到列表中
                    }
                    // The redraw happens when there are rows, or on page 1 even with no rows, so
                    // an empty first page still clears the old posts from view.
                    if (photoMediaLists!=null&&(photoMediaLists.size()!=0||currentPage == 1)){
                        searchlistviewAdapter.notifyDataSetChanged();
                    }
                    if (latestPhotoMediaListResult!=null){
                        PageInfo pageInfo = latestPhotoMediaListResult.getPageInfo();
                        if (pageInfo!=null){
                            int nums = pageInfo.getTotalCount();
                            // The count shown comes from the server's total, not the list size; a
                            // total of 101 shows "101+".
                            if (nums>100){
                                trendsTv.setText(nums+"+");
                            }else {
                                trendsTv.setText(""+nums);
                            }
                        }
                    }
                    // Set again on every successful answer. Touching the list closes the adapter's
                    // popup, and returning false lets the list still scroll.
                    listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            searchlistviewAdapter.ClosePopWindow();
                            return false;
                        }
                    });
                        //隐藏软键盘
                        if(getCurrentFocus() != null) {
                            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager. HIDE_NOT_ALWAYS);
                        }
                }
                // Runs for the current search even when the error code is not "0" (a stale
                // search's answer returns earlier), so the spinner flag is reset and the next
                // scroll to the bottom can load again.
                mview.setVisibility(View.GONE);
                // Runs for the current search even when the error code is not "0", so the next
                // scroll to the bottom can load again. The footer is removed and is re-added only
                // when the next page is requested.
                listView.removeFooterView(mview);
            }
        });
    }
}
