/*
 * Shows the photo and video entries posted by the user's friends as a paged list in a
 * pull-to-refresh frame, loaded through queryMyFriendPhotoMediaList. initView creates the list and
 * header, and setData must follow it to attach footer, header and a HotListAdapter over the shared
 * photoMediaLists. The adapter drives loading through Top, which reloads page 1, and buttom, which
 * asks for the next page after two seconds. A broadcast receiver updates one entry's count by
 * position. currentPage holds the last page requested and is stepped back when that request fails.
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
import com.fenberex.driveyes.util.TimeTransitionUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

/**
 *好友页面的内容
 */
public class FriendContentFragment extends DCBaseFragment implements HotListAdapter.CallBack {
    private View view;
    private HotListAdapter adapter;
    private ListView mlistview;//好友列表（本页面的内容就是靠这个listView展现给用户最终结果的）
	View headerView;
    private Boolean isTurnOnBarrage = true;//是否开启弹幕显示
    private PtrFrameLayout ptrClassicFrameLayout;
    private List<Integer> list;
    /**
     * Shared by the adapter, receiver and query callbacks; null until setData, which the receiver
     * checks for.
     */
    List<photoMediaList> photoMediaLists;
    private FrameToAcListener listener;//监听器
    /**
     * Footer handed to the adapter via getFootView; replaced by a fresh hidden view in setData and
     * removed by buttom after its delay.
     */
    private View mview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement FrameToAcListener or this cast throws; the executor, danmu
		// flag, photo layout and menu popup all come from it.
		listener = (FrameToAcListener)activity;
	}
    @Override
    public PtrFrameLayout getptrClassicFrameLayout() {
        return ptrClassicFrameLayout;
    }

    @Override
    public ListView getListView() {
        return mlistview;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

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
    @Override
    public View initView( LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    	// initdata has an empty body, so nothing happens here.
    	initdata();
        //初始化控件
        view = LayoutInflater.from(getActivity()).inflate(R.layout.com_content_listview,container,false);
        ptrClassicFrameLayout = (PtrFrameLayout)view.findViewById(R.id.com_content_ptrclassicframelayout);
        mlistview = (ListView) view.findViewById(R.id.com_home_listview);
        mview = LayoutInflater.from(getActivity()).inflate(R.layout.hot_load_listview,null);
        mview.setVisibility(View.GONE);
        // Added to the list in setData, which therefore depends on this method having run first.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.com_homeactivity_fragment_listview_heaeder_view,null);
        headerView.setVisibility(View.VISIBLE);
        return view;
    }
    private void initdata() {

    }

    @Override
    public  void initListener() {
    	
    }
    private DisplayMetrics displayMetrics;
    private int screenWidth;//屏幕宽度
    @Override
    public void setData() {
        photoMediaLists = new ArrayList<>();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel width of the default display, passed to the adapter for item sizing.
        screenWidth = displayMetrics.widthPixels;
    mview =LayoutInflater.from(getActivity()).inflate(R.layout.hot_load_listview,null);
      mview.setVisibility(View.GONE);
        //加载（最底下）
        mlistview.addHeaderView(headerView);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mlistview.addFooterView(mview);
        adapter = new HotListAdapter(photoMediaLists,screenWidth,this);
        mlistview.setAdapter(adapter);
        mlistview.scrollBy(0,10);
        IntentFilter intentFilter = new IntentFilter("com.fenberex.driveyes.broadcast");
		// Unregistered in onDestroy; calling setData twice would leave an extra registration.
		getActivity().registerReceiver(receiver,intentFilter);

    }
 /*
       该类继承自BroadcaseReceiver

     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bd=intent.getExtras();
            // Ignores broadcasts without extras or that come before setData has made the list and
            // adapter.
            if (bd == null || photoMediaLists == null || adapter == null) {
                return;
            }
            Object numsValue = bd.get("crapsNum");
            Object positionValue = bd.get("position");
            // A missing extra gives null and fails instanceof, so only real Integer values get
            // through.
            if (!(numsValue instanceof Integer) || !(positionValue instanceof Integer)) {
                return;
            }
            int nums= (Integer) numsValue;
             int position= (Integer) positionValue;
            // Out-of-range or null entries are skipped: with 4 items, position 4 does nothing,
            // while position 2 with crapsNum 7 sets item 2's count to 7.
            if (position < 0 || position >= photoMediaLists.size() || photoMediaLists.get(position) == null) {
                return;
            }
            photoMediaLists.get(position).setCrapTimes(nums);
            adapter.notifyDataSetChanged();
        }
    };


    
    @Override
    public void doing() {

    }


	
    /**
     * False only during buttom's two-second wait; the adapter polls it through getIsButtom.
     */
    private   boolean  isButtom=true;
    private  int currentPage=1;
	List<photoMediaList> allPhotoMediaLists=new ArrayList<>();
    @Override
    public void Top() { //顶部
                // Page 1 tells onSuccess to clear the list instead of appending.
                currentPage=1;
                queryMyFriendPhotoMediaList(10, currentPage);
    }

    @Override
    public void buttom() {//底部
        Toast.makeText(getActivity(),"加载" ,Toast.LENGTH_SHORT).show();
        isButtom=false;
        // Captured before the next page loads so the list can return to the item that was last.
        final int position=photoMediaLists.size()-1;
        // Posted to the attached list's handler, so the body runs on the UI thread 2000 ms later.
        mlistview.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mview.setVisibility(View.GONE);
                isButtom=true;
                mlistview.removeFooterView(mview);
                // Pre-increment sends the new value. With currentPage at 1, this asks for page 2
                // and leaves 2 as the last page requested.
                queryMyFriendPhotoMediaList(10, ++currentPage);
                //点击底部后，从原来位置开始
                mlistview.setSelection(position);
            }
        }, 2000);
    }
    public HotListAdapter getAdapter() {
        return adapter;
    }
    /**
     * 从服务器获取视频图片meidalist
     */
    public void queryMyFriendPhotoMediaList(int size,final  int currentPage) {
        // The current time is sent with every request, including each later page.
        String currentQueryTime= TimeTransitionUtils.getCurrentTime();
        // Besides account, time, size and page, a fixed "1" is passed as the second query
        // argument.
        QueryRequest.queryMyFriendPhotoMediaList(getActivity(), QueryUserInfoUtlis.getAccountID(),String.valueOf(1),currentQueryTime,String.valueOf(size),String.valueOf(currentPage), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Steps back only when this page is still current and above 1. If page 3 fails, it
                // returns to 2 and the next buttom retries page 3. If Top has since reset to 1, it
                // is left alone.
                if (currentPage > 1 && FriendContentFragment.this.currentPage == currentPage) {
                    FriendContentFragment.this.currentPage = currentPage - 1;
                }
                Toast.makeText(mlistview.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String errCode= ErrorCodeUtil.getErrorCode(s);

                // Any error code other than "0" leaves the list untouched and shows no message.
                if("0".equals(errCode)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String result = jsonObject.getString("RESULT");
                    // RESULT holds the payload as its own JSON string, parsed into the shared
                    // result bean.
                    LatestPhotoMediaListResult latestPhotoMediaListResult = FenberexJsonUtils.getObject(result, LatestPhotoMediaListResult.class);
                    // Page 1 replaces the contents; later pages are appended.
                    if(currentPage==1){
                        photoMediaLists.clear();
                    }
                    photoMediaLists.addAll(latestPhotoMediaListResult.getPhotoMediaList());
                    adapter.notifyDataSetChanged();
                    // An empty result skips the touch listener.
                    if(photoMediaLists==null||photoMediaLists.size()==0)
                        return;

                    // Replaced on every non-empty successful load; it closes the adapter popup and
                    // the host's menu popup on any touch.
                    mlistview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                           // 触摸列表时关闭弹窗
                            adapter.ClosePopWindow();
                            if (listener.getMenuPopWindow()!=null&&listener.getMenuPopWindow().isShowing()){
                                listener.getMenuPopWindow().dismiss();
                                listener.getupAndDownButtonTv().setText(R.string.com_down_icon);;
                            }
                            // Not consuming the touch keeps normal scrolling working.
                            return false;
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so counts changed by broadcasts while paused show up.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the adapter's popup when the screen is no longer visible.
        adapter.ClosePopWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the receiver registration made in setData.
        getActivity().unregisterReceiver(receiver);
    }

  
}
