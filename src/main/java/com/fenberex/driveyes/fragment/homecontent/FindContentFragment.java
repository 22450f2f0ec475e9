/*
 * Shows the newest uploaded photo and video entries as a paged list inside a pull-to-refresh
 * frame, loading each page from the server through queryLatestPhotoMediaList. initView must run
 * before setData, because setData adds the header and footer to the list created there and hands
 * the shared photoMediaLists to a HotListAdapter. The adapter calls back into Top to reload page 1
 * and into buttom to fetch the next page after a two-second delay. A broadcast receiver and an
 * event-bus handler then patch single entries by position and refresh the adapter. currentPage
 * tracks the last page asked for and is stepped back when a request for it fails.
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
import com.fenberex.driveyes.util.EventBusUtils;
import com.fenberex.driveyes.util.FrameToAcListener;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

/**
 * 发现页面的内容
 */
public class FindContentFragment extends DCBaseFragment implements HotListAdapter.CallBack {
    private View view;
    private HotListAdapter adapter;
    private ListView listView;//发现列表
	View headerView;
    private PtrFrameLayout ptrFrameLayout;
    private List<Integer> list;
    /**
     * Backing list shared by the adapter, the receiver, the event handler and the query callbacks.
     * It stays null until setData runs, which is why the receiver checks it before use.
     */
    List<photoMediaList> photoMediaLists;
    private FrameToAcListener listener;//监听器
    /**
     * Footer view that the adapter reads through getFootView; setData replaces the one inflated in
     * initView with a fresh hidden copy, and buttom removes it again once its delay ends.
     */
    private View mview;
    private DisplayMetrics displayMetrics;
    private int screenWidth;//屏幕宽度

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FrameToAcListener or this cast throws; several getters
		// below delegate to it.
		listener = (FrameToAcListener)activity;
        // Registers on the bus looked up by this class so onEventMainThread receives posted
        // photoMediaList events; onDetach undoes it.
        EventBusUtils.getEventBus(this.getClass()).register(this);
	}

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtils.getEventBus(this.getClass()).unregister(this);
    }

    public void onEventMainThread(photoMediaList photoMedia){
        // The event carries its own list index, which must lie inside photoMediaLists or set
        // throws. The old entry at that index is replaced with the event object as a whole.
        photoMediaLists.set(photoMedia.getPosition(),photoMedia);
        adapter.notifyDataSetChanged();
    }
    @Override
    public View initView( LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    	// initdata is empty, so this call has no effect yet.
    	initdata();
        //初始化控件
        view = LayoutInflater.from(getActivity()).inflate(R.layout.com_content_listview,container,false);
        ptrFrameLayout = (PtrFrameLayout)view.findViewById(R.id.com_content_ptrclassicframelayout);
        listView = (ListView) view.findViewById(R.id.com_home_listview);
        mview = LayoutInflater.from(getActivity()).inflate(R.layout.hot_load_listview,null);
        mview.setVisibility(View.GONE);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.com_homeactivity_fragment_listview_heaeder_view,null);
        headerView.setVisibility(View.VISIBLE);
        return view;
    }
    private void initdata() {

    }

    @Override
    public  void initListener() {
    	
    }

    @Override
    public void setData() {
        photoMediaLists = new ArrayList<>();
        displayMetrics = new DisplayMetrics();
        // Reads the real display width in pixels so the adapter can size items to the screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        mview =LayoutInflater.from(getActivity()).inflate(R.layout.hot_load_listview,null);
        mview.setVisibility(View.GONE);

    
        //加载（最底下）
        listView.addHeaderView(headerView);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addFooterView(mview);
        adapter = new HotListAdapter(photoMediaLists,screenWidth,this);
        listView.setAdapter(adapter);
        listView.scrollBy(0,10);
        // Listens for the app-wide broadcast that carries updated counts; onDestroy unregisters
        // it, so setData must run once per instance or a second registration is left behind.
        IntentFilter intentFilter = new IntentFilter("com.fenberex.driveyes.broadcast");
                getActivity().registerReceiver(receiver, intentFilter);
    }
     /*
       该类继承自BroadcaseReceiver

     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bd=intent.getExtras();
            // Broadcasts that arrive before setData has built the list and adapter, or that carry
            // no extras, are dropped.
            if (bd == null || photoMediaLists == null || adapter == null) {
                return;
            }
            Object numsValue = bd.get("crapsNum");
            Object positionValue = bd.get("position");
            // Both extras must be boxed Integers; a missing key gives null, which also fails
            // instanceof, so such broadcasts are ignored rather than throwing.
            if (!(numsValue instanceof Integer) || !(positionValue instanceof Integer)) {
                return;
            }
            int nums= (Integer) numsValue;
             int position= (Integer) positionValue;
            // With 5 items, position 3 and crapsNum 12 set item 3's count to 12 and redraw, while
            // position 5 or -1 is ignored.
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
     * True while no load-more is pending; buttom clears it for the two-second delay and the
     * adapter reads it through getIsButtom.
     */
    private   boolean  isButtom=true;
    /**
     * Last page number requested; Top resets it to 1, buttom advances it and a failed request for
     * it steps it back.
     */
    private  int currentPage=1;
	List<photoMediaList> allPhotoMediaLists=new ArrayList<>();
    @Override
    public void Top() { //顶部
        // Page 1 makes onSuccess clear the list instead of appending to it.
        currentPage=1;
        queryLatestPhotoMediaList(10, currentPage);

    }

    @Override
    public void buttom() {//底部
        Toast.makeText(getActivity(),"加载" ,Toast.LENGTH_SHORT).show();
        isButtom=false;
        // Index of the last loaded item, captured before the next page arrives, so the list can
        // jump back to it.
        final int position=photoMediaLists.size()-1;
        // getHandler comes from the attached ListView, so this runs on the UI thread after 2000
        // ms.
        listView.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mview.setVisibility(View.GONE);
                isButtom=true;
                listView.removeFooterView(mview);
                // Pre-increment sends the next page. With currentPage at 1, this asks for page 2
                // and keeps 2 as the current page.
                queryLatestPhotoMediaList(10, ++currentPage);
                 //点击底部后，从原来位置开始
                listView.setSelection(position);
            }
        }, 2000);

    }


    @Override
    public PtrFrameLayout getptrClassicFrameLayout() {
         return ptrFrameLayout;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public ExecutorService getExeutor() {
        // Executor, danmu flag and photo layout all come from the host activity set in onAttach.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       
    }
    public HotListAdapter getAdapter() {
        return adapter;
    }
    /**
     * 查询最新上传列表
     */
    public void queryLatestPhotoMediaList(int size,final int currentPage) {
        // Size and page go to the server as decimal strings together with the signed-in account
        // ID.
        QueryRequest.queryLatestPhotoMediaList(getActivity(), QueryUserInfoUtlis.getAccountID(),String.valueOf(size),String.valueOf(currentPage),new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Rolls back only if this request's page is still the current one. If buttom
                // raised it to 3 and the call fails, it returns to 2 so the next buttom asks for 3
                // again. If Top reset it to 1 meanwhile, nothing changes.
                if (currentPage > 1 && FindContentFragment.this.currentPage == currentPage) {
                    FindContentFragment.this.currentPage = currentPage - 1;
                }
                Toast.makeText(listView.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String errCode = ErrorCodeUtil.getErrorCode(s);
                // Only error code "0" is handled; any other code leaves the list unchanged and
                // shows nothing.
                if("0".equals(errCode)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String result = jsonObject.getString("RESULT");
                    // The entries sit under the RESULT key as a nested JSON string, parsed
                    // separately into the result bean.
                    LatestPhotoMediaListResult latestPhotoMediaListResult = FenberexJsonUtils.getObject(result,LatestPhotoMediaListResult.class);
                    // Page 1 replaces the list, while later pages append to it, so the adapter
                    // sees one growing list.
                    if(currentPage==1){
                        photoMediaLists.clear();
                    }
                    photoMediaLists.addAll(latestPhotoMediaListResult.getPhotoMediaList());
                    adapter.notifyDataSetChanged();
                    // An empty result skips the touch listener.
                    if(photoMediaLists==null||photoMediaLists.size()==0)
                        return;
                    // Set again after each successful non-empty load, replacing the previous
                    // listener.
                    listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                           // 触摸列表时关闭弹窗
                            adapter.ClosePopWindow();
                            if (listener.getMenuPopWindow()!=null&&listener.getMenuPopWindow().isShowing()){
                                listener.getMenuPopWindow().dismiss();
                                listener.getupAndDownButtonTv().setText(R.string.com_down_icon);;
                            }
                            // Returning false leaves the touch unconsumed, so the list still
                            // scrolls after the popups close.
                            return false;
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return in case entries changed through the receiver or event bus while
        // paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any adapter popup so it does not outlive the visible screen.
        adapter.ClosePopWindow();
    }
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in setData.
            getActivity().unregisterReceiver(receiver);
        }

}
