/*
 * Lists the signed-in user's photos in a vertical RecyclerView. initView sets up the list and at
 * once requests date-ordered photo media for the current account. A successful response installs a
 * new UserInfoAllPhotoAdapter over the returned content, a list of maps from strings to MediaList
 * lists.
 */
package com.fenberex.driveyes.ui.userinfo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.userinfo.UserInfoAllPhotoAdapter;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.bean.media.MediaResultInfo;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UserAllPhotoActivity extends DCBaseActivity  implements View.OnClickListener {
    private LinearLayout titleBack;
    private LinearLayout titleLlayout;
    private TextView titleBackTv;
    private TextView titleContentTv;

    /**
     * Filled in initView and given its adapter by the response handler in
     * queryPhotoMediaListOrderByDate.
     */
    RecyclerView PicGalleryRecycleView;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_pic_gallery, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
        titleLlayout.setVisibility(View.VISIBLE);
        titleBack = (LinearLayout)findViewById(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
        titleContentTv.setText("所有照片");
        titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
        PicGalleryRecycleView = (RecyclerView)findViewbyId(R.id.pic_gallery_recycle);

        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(this);
        PicGalleryRecycleView.setLayoutManager(mLayoutMgr);

        // The layout manager is set before the request starts, so the adapter can be attached as
        // soon as the response arrives; the three arguments go out unchanged as request
        // parameters.
        queryPhotoMediaListOrderByDate(3, 10, 0);


    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The back glyph string only renders correctly with this icon font, which is loaded from
        // assets each time initData runs.
        Typeface mft = Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
        titleBackTv.setTypeface(mft);
        titleBackTv.setText(R.string.title_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.com_title_back:
                finish();
                break;
        }
    }

    /**
     * Sends a GET with the current account ID as fromAccountID, the three arguments converted to
     * strings, and an app key.
     */
    public void queryPhotoMediaListOrderByDate(int groupNum,int size,int currentPage) {
        String url = "http://api.example/club/photoMedia/queryPhotoMediaListOrderByDate";
        RequestParams requestParams = new RequestParams();
        requestParams.put("fromAccountID", QueryUserInfoUtlis.getAccountID());
        requestParams.put("groupNum", String.valueOf(groupNum));
        requestParams.put("size", String.valueOf(size));
        requestParams.put("currentPage", String.valueOf(currentPage));
        requestParams.put("appKey", "YOUR_APP_KEY");
        // A failed request changes nothing on screen and shows no message.
        ClubHttpUtils.get(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                // Only error code "0" counts as success; RESULT is parsed into MediaResultInfo,
                // and its content goes into a new adapter that replaces any earlier one.
                if (errorCode.equals("0")){
                    JSONObject json = JSONObject.parseObject(s);
                    String result = json.getString("RESULT");
                    MediaResultInfo result1 = FenberexJsonUtils.getObject(result, MediaResultInfo.class);
                    List<Map<String, List<MediaList>>> content = result1.getContent();
                    PicGalleryRecycleView.setAdapter(new UserInfoAllPhotoAdapter(content));
                }
            }
        });
    }

}
