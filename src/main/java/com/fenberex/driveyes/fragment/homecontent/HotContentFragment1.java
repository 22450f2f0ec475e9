/*
 * Shows a pull-to-refresh list of selected photo and media items, held in photoMediaLists and
 * drawn by HotListAdapter below a header view and above a footer that starts hidden. The host
 * activity must implement FrameToAcListener, because onAttach casts to it and most callbacks
 * forward to it. initView creates the views, and setData then builds the adapter and registers a
 * broadcast receiver, so initView must run first; the receiver stays registered until onDestroy.
 * Top() starts a network query whose success replaces the list contents. Broadcasts update one
 * item's count in place, and the fragment also serves as the adapter's CallBack, passing the
 * executor, the danmu flag and the photo layout from the host.
 */
package com.fenberex.driveyes.fragment.homecontent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.common.HotListAdapter;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.homecontent.LatestPhotoMediaListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.FrameToAcListener;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

/**
 * 首页的热点模块
 *
 */
public class HotContentFragment1 extends DCBaseFragment implements HotListAdapter.CallBack {
    private ListView listView;
    private PtrFrameLayout ptrClassicFrameLayout;
    private List<Integer> list;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private HotListAdapter adapter;
    private View mview;
    private boolean isTurnOnBarrage = true;
    private FrameToAcListener listener;
    private View view;
    private boolean isButtom = true;
    List<photoMediaList> photoMediaLists;
    List<photoMediaList> allPhotoMediaLists = new ArrayList<photoMediaList>();
    View headerView;
    /**
     * Acts only on broadcasts that carry both "crapsNum" and "position" as Integer extras, with a
     * position inside the list. With a list of size 3, position 3 is dropped and position 2 gets
     * the new count before the list redraws.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            Object numsValue = extras.get("crapsNum");
            Object positionValue = extras.get("position");
            if (!(numsValue instanceof Integer) || !(positionValue instanceof Integer)) {
                return;
            }
            int nums = (Integer) numsValue;
            int position = (Integer) positionValue;
            // photoMediaLists stays null until setData runs, so a broadcast that arrives earlier
            // is ignored instead of failing.
            if (photoMediaLists == null || position < 0 || position >= photoMediaLists.size()) {
                return;
            }
            photoMediaLists.get(position).setCrapTimes(nums);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement FrameToAcListener, and
        // every later call on listener depends on this assignment.
        listener = (FrameToAcListener) activity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is attached by the caller and not
        // added to container here.
        view = LayoutInflater.from(this.getActivity()).inflate(R.layout.com_content_listview, container, false);
        listView = (ListView) view.findViewById(R.id.com_home_listview);
        ptrClassicFrameLayout = (PtrFrameLayout) view.findViewById(R.id.com_content_ptrclassicframelayout);
        // The header is inflated without a parent and is only placed into the list in setData.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.com_homeactivity_fragment_listview_heaeder_view, null);
        headerView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void initListener() {
        // Any touch on the list closes the host's menu popup and resets its toggle text. Returning
        // false lets the list still handle scrolling and clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener.getMenuPopWindow() != null && listener.getMenuPopWindow().isShowing()) {
                    listener.getMenuPopWindow().dismiss();
                    listener.getupAndDownButtonTv().setText(R.string.com_down_icon);
                }

                return false;
            }
        });
    }

    @Override
    public void setData() {
        // The adapter is built on this exact list instance, and later refreshes clear and refill
        // it rather than replace it, so the adapter keeps seeing the data.
        photoMediaLists = new ArrayList<photoMediaList>();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        mview = LayoutInflater.from(getActivity()).inflate(R.layout.hot_load_listview, null);
        mview.setVisibility(View.GONE);
        // Header and footer are added before setAdapter, because older Android versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(mview);

        // The screen width in pixels goes to the adapter, and this fragment is passed as its
        // CallBack.
        adapter = new HotListAdapter(photoMediaLists, screenWidth, this);
        listView.setAdapter(adapter);
        listView.scrollBy(0, 10);
        IntentFilter filter = new IntentFilter("com.fenberex.driveyes.broadcast");  
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void doing() {
    }

    /**
     * Pull-down refresh always asks the server for 10 items.
     */
    public void Top() {//头部刷新
        querySelectedPhotoMediaList(10);
    }

    @Override
    public void buttom() {
        Toast.makeText(getActivity(), "加载", Toast.LENGTH_SHORT).show();
        isButtom = false;
        listView.getHandler().postDelayed(new Runnable() {
            public void run() {
                listView.removeFooterView(mview);
                isButtom = true;
                adapter.notifyDataSetChanged();
            }
        }, 2000);
    }

    public PtrFrameLayout getptrClassicFrameLayout() {
        return ptrClassicFrameLayout;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Uses the host activity's executor, so any work the adapter submits runs on threads the host
     * owns.
     */
    @Override
    public ExecutorService getExeutor() {
        return listener.getExeutor();
    }

    @Override
    public boolean getIsShowDanmu() {
        return listener.getIsShowDanmu();
    }

    @Override
    public boolean getIsButtom() {
        return isButtom;
    }

    @Override
    public View getFootView() {
        return mview;
    }

    @Override
    public LinearLayout getPhotoLin() {
        return listener.getPhotoLin();
    }

    public HotListAdapter getAdapter() {
        return adapter;
    }


    /**
     * 查询精选的多媒体内容列表
     *
     * @param size 查询的数量
     */
    public void querySelectedPhotoMediaList(int size) {
        // Sends the account ID and the requested size, converted to a string, to the
        // selected-media query.
        QueryRequest.querySelectedPhotoMediaList(getActivity(), QueryUserInfoUtlis.getAccountID(), String.valueOf(size), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                // Only error code "0" changes the data. Other codes, and onFailure, leave the
                // current list as it was.
                if ("0".equals(errorCode)) {
                    JSONObject mJO = JSONObject.parseObject(responseString);
                    LatestPhotoMediaListResult latestPhotoMediaListResult = FenberexJsonUtils.getObject(mJO.getString("RESULT"), LatestPhotoMediaListResult.class);
                    // Clearing before addAll replaces the items, so repeated pull-downs do not
                    // pile up duplicates.
                    photoMediaLists.clear();//刷新时先全部清除
                    photoMediaLists.addAll(latestPhotoMediaListResult.getPhotoMediaList());
                    if (allPhotoMediaLists != null) {
                        adapter.notifyDataSetChanged();
                        // Replaces the touch listener set in initListener with one that also
                        // closes the adapter's popup before closing the host menu. It is installed
                        // again after each successful refresh.
                        listView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                adapter.ClosePopWindow();
                                if (listener.getMenuPopWindow() != null && listener.getMenuPopWindow().isShowing()) {
                                    listener.getMenuPopWindow().dismiss();
                                    listener.getupAndDownButtonTv().setText(R.string.com_down_icon);
                                }

                                return false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    @Override
    public void onResume() {

        super.onResume();
        // Redraws on resume so that counts changed by broadcasts while paused are shown.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {

        super.onPause();
        // Closes the adapter's popup on both pause and stop, so it never stays open over another
        // screen.
        adapter.ClosePopWindow();
    }

    @Override
    public void onStop() {


        super.onStop();
        adapter.ClosePopWindow();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unregisters the receiver from setData through getActivity, so this relies on the
        // fragment still being attached at this point.
        getActivity().unregisterReceiver(receiver);
    }

}
