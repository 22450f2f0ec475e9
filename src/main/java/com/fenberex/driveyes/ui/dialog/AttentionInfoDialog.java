/*
 * Shows a bottom dialog with the profile of one account tied to a post: the photographer
 * (fromAccountID) or the device owner (toAccountID), chosen by type. onCreate builds the views,
 * then initData fills in the name, head picture and counts, first from the local
 * OtherAccountInfoDb row and then from a server query. A successful answer saves a new row and
 * overwrites the counts and follow state. The follow text gets a click handler only while the
 * account is not followed; a successful follow request turns it to followed and, for a
 * photographer, sets the post's isAttention to 1. The static IS_SHOW follows show and dismiss.
 */
package com.fenberex.driveyes.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.homecontent.OtherAccountInfo;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.db.homecontent.OtherAccountInfoDb;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.dailog.SpotsDialog;
import com.fenberex.driveyes.widget.CircleImageView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * The dialog is its own listener: for clicks on the follow text, and for show and dismiss, which
 * keep IS_SHOW up to date.
 */
public class AttentionInfoDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private View rootView;
    private photoMediaList photoMediaList;
    private int type;
    private ViewGroup attention_button_wrap;
    private ViewGroup attention_content_wrap;
    private TextView attention_text;
    private CircleImageView userHaed;
    private TextView nickName;
    private TextView myHistoryPhoto;
    private TextView otherHistoryPhoto;
    private TextView praised;
    /**
     * Colors are read once in the constructor; initView and the follow handlers apply them later.
     */
    private int color_attention_true;
    private int color_attention_false;
    private int color_attention_content;
    /**
     * Set in onCreate just before initView, which uses it as the window width.
     */
    private int screenWidth;
    /**
     * Static, so it is shared by every instance: true after any dialog shows, false after any
     * dialog is dismissed.
     */
    public static boolean IS_SHOW;
    public static final int EQUIPMENT = 0;
    public static final int PHOTOGRAPHER = 1;
    private String accountID;
    private String loginAccountID;
    private OtherAccountInfoDb otherAccountInfoDb;

    public TextView getAttention_text() {
        return attention_text;
    }

    public ViewGroup getAttention_content_wrap() {
        return attention_content_wrap;
    }

    /**
     * Resources and the database are fetched before onCreate. init rejects any type other than 0
     * or 1, so passing 2 throws IllegalArgumentException from the constructor.
     */
    public AttentionInfoDialog(Context context, photoMediaList photoMediaList, int type) {
        super(context, R.style.com_dialog_style);
        Resources resources = getContext().getResources();
        color_attention_true = resources.getColor(R.color.attention_true);
        color_attention_false = resources.getColor(R.color.attention_false);
        color_attention_content = resources.getColor(R.color.attention_content);
        otherAccountInfoDb = OtherAccountInfoDb.getInstance(context);
        init(photoMediaList, type);
    }

    private void init(photoMediaList photoMediaList, int type) {
        this.photoMediaList = photoMediaList;
        if (type != EQUIPMENT && type != PHOTOGRAPHER) {
            throw new IllegalArgumentException("AttentionInfoDialog type is " + type);
        }
        this.type = type;
    }

    private void initView() {
        attention_content_wrap = (ViewGroup) findViewById(R.id.home_nikan_item_attention_content_wrap);
        attention_button_wrap = (ViewGroup) findViewById(R.id.home_nikan_item_attention_button_wrap);
        attention_text = (TextView) findViewById(R.id.home_nikan_item_attention_text);
        userHaed = (CircleImageView) findViewById(R.id.home_nikan_item_attention_dialog_head);
        nickName = (TextView) findViewById(R.id.home_nikan_item_attention_dialig_nickname);
        myHistoryPhoto = (TextView) findViewById(R.id.home_nikan_item_attention_dialog_myHistory);
        otherHistoryPhoto = (TextView) findViewById(R.id.home_nikan_item_attention_dialog_otherHistory);
        praised = (TextView) findViewById(R.id.home_nikan_item_attention_dialog_praised);
        nickName.getPaint().setFakeBoldText(true);
        attention_content_wrap.setBackgroundColor(color_attention_content);
        attention_button_wrap.setBackgroundColor(color_attention_false);
        // The window sits at the bottom, full screen width and 120 dp tall; screenWidth must
        // already be set, which onCreate does before calling initView.
        getWindow().setGravity(Gravity.BOTTOM);//设置在底部
        getWindow().setLayout(screenWidth, ScreenUtils.dp2px(getContext(), 120));//自定义dialog的尺寸
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        rootView = getLayoutInflater().inflate(
                R.layout.home_nikan_item_attention_dialog_layout, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        setOnShowListener(this);
        setOnDismissListener(this);
        // The order matters: initView finds the views that initData writes to, and initData also
        // starts the server query that fills them later.
        initView();
        initListener();
        initData();
    }

    /**
     * Only 1 counts as followed; any other value shows the follow action. In the followed state
     * the text is made unclickable, and in the other state this dialog takes its clicks.
     */
    private void setAttentionInfo(int isAttention) {
        if (isAttention == 1) {// 已关注
            attention_button_wrap.setBackgroundColor(color_attention_true);
            attention_text.setText(R.string.already_attention);
            attention_text.setClickable(false);
        } else {// 未关注
            attention_button_wrap.setBackgroundColor(color_attention_false);
            attention_text.setText(R.string.add_attention);
            attention_text.setOnClickListener(this);
        }

    }

    private void setOtherInfo(OtherAccountInfo otherAccountInfo) {
        myHistoryPhoto.setText(BasicUtils.numberFormat(otherAccountInfo.getMyHistoryPhotoNum()));
        otherHistoryPhoto.setText(BasicUtils.numberFormat(otherAccountInfo
                .getOtherHistoryPhotoNum()));
        praised.setText(BasicUtils.numberFormat(otherAccountInfo.getPraisedNum()));
    }

    private void initData() {
        loginAccountID = QueryUserInfoUtlis.getAccountID();
        // type decides whose profile is shown: the photographer uses fromAccountID, the device
        // owner uses toAccountID.
        if (type == PHOTOGRAPHER) {// 拍照人
            accountID = photoMediaList.getFromAccountID();
        } else if (type == EQUIPMENT) {// 拍摄设备人
            accountID = photoMediaList.getToAccountID();
        }
        // For a photographer, the follow state comes from the post at once; for a device owner, it
        // comes from the cached row or the server.
        if (type == PHOTOGRAPHER) {// 如果是拍照人，需要显示关注按钮
            setAttentionInfo(photoMediaList.getIsAttention());
        }
        // The cached row is keyed by the logged-in ID and the target ID. When it is null, the
        // counts keep their layout defaults until the server answers.
        OtherAccountInfo otherAccountInfo = otherAccountInfoDb.queryOtherAccountInfo(  loginAccountID, accountID);
        if (otherAccountInfo != null) {
            setOtherInfo(otherAccountInfo);
            if (type == EQUIPMENT) {
                int isAttention = otherAccountInfo.getIsAttention();// 是否关注
                setAttentionInfo(isAttention);
            }
        }
        if (type == PHOTOGRAPHER) {// 拍照人
            nickName.setText(photoMediaList.getNickName());
            ImgUtils.displayHead(photoMediaList.getHeadPic(), userHaed);
        } else if (type == EQUIPMENT) {// 拍摄设备人
            nickName.setText(photoMediaList.getPhotoDeviceOwner());
            ImgUtils.displayHead(photoMediaList.getDeviceOwnerPic(), userHaed);
        }
        // Runs even when the cache has a row, so cached values appear first and are then
        // refreshed.
        queryOtherAccountInfo();
    }

    private void queryOtherAccountInfo() {
        QueryRequest.queryOtherAccountInfo(getContext(), loginAccountID, accountID,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        T.showShort(getContext(), "网络异常");
                        // With no cached row, a device owner still has no follow state, so the
                        // not-followed state is shown to keep the button usable.
                        if (type == EQUIPMENT && otherAccountInfoDb.queryOtherAccountInfo(loginAccountID, accountID) == null) {
                            setAttentionInfo(0);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject = JSON.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        if (errorCode == 0) {
                            // Expects RESULT.otherAccountInfo to hold a JSON array; only its first
                            // element is used, and an empty or missing array leaves the screen as
                            // it is.
                            String otherAccountInfoStr = jsonObject.getJSONObject("RESULT").getString("otherAccountInfo");
                            List<OtherAccountInfo> otherAccountInfos = JSON.parseArray(otherAccountInfoStr, OtherAccountInfo.class);
                            if (otherAccountInfos != null && !otherAccountInfos.isEmpty()) {
                                OtherAccountInfo otherAccountInfo = otherAccountInfos.get(0);
                                // Saved under the same key pair, so the next dialog for this
                                // account can fill in before the network answers.
                                otherAccountInfoDb.save(otherAccountInfo, loginAccountID, accountID);
                                setOtherInfo(otherAccountInfo);
                                // The server's follow state overrides whatever the post or cache
                                // gave, for both types.
                                setAttentionInfo(otherAccountInfo.getIsAttention());
                            }
                        } else {
                            String result = FenberexJsonUtils.getResult(jsonObject);
                            T.showShort(getContext(), result);
                        }
                    }
                });
    }

    private void initListener() {
    }


    public void executeAttentionAnimation(String nickname) {
        attention_text.setText("已关注");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_nikan_item_attention_text:
                attentionClick();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Making the text unclickable in onStart blocks a second tap while the request runs. Failure
     * or a non-zero code makes it clickable again, and success leaves it unclickable.
     */
    private void attentionClick() {
        SettingRequest.addFriendAttention(getContext(), loginAccountID, accountID,
                new TextHttpResponseHandler() {
                    SpotsDialog spotsDialog;

                    @Override
                    public void onStart() {
                        // Created here and dismissed in onFinish, which follows either success or
                        // failure.
                        spotsDialog = new SpotsDialog(getContext());
                        spotsDialog.show();
                        attention_text.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        spotsDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        T.showShort(getContext(), "网络异常");
                        attention_text.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        JSONObject jsonObject = JSON.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        String result = FenberexJsonUtils.getResult(jsonObject);
                        // The server's result text is shown whether or not the code is 0.
                        T.showShort(getContext(), result);
                        if (errorCode == 0) {// 关注成功
                            attention_text.setText("已关注");
                            attention_button_wrap
                                    .setBackgroundColor(color_attention_true);
                            if (type == PHOTOGRAPHER) {
                                // This writes into the post object passed to the constructor, so
                                // the caller holding that object sees it as followed.
                                photoMediaList.setIsAttention(1);// 将是否关注设置为已关注
                            }
                        } else {// 关注失败
                            attention_text.setClickable(true);
                        }
                    }
                });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        IS_SHOW = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IS_SHOW = false;
    }
}
