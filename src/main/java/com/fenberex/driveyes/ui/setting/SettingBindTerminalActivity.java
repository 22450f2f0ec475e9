/*
 * Lets a logged-in account bind, replace or unbind a terminal by its IMEI, and switch that
 * terminal's authority flag, keeping the two toggles, the status texts and the stored preferences
 * in step with server replies. initData reads the account ID, IMEI and authority from
 * QueryUserInfoUtlis and draws the starting state through imeiInfo. onClick reads the IMEI and
 * authority again on each tap, so those reads, not the fields set at start, decide which dialog or
 * request follows. The bind toggle opens either the first-bind dialog or the replace/remove
 * dialog, and both lead to SettingRequest calls whose handlers update the views and
 * SharedPreferencesUtils. Authority "0" is shown as the open toggle on and "1" as off.
 */
package com.fenberex.driveyes.ui.setting;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.ToggleButton;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingBindTerminalActivity extends DCBaseActivity implements View.OnClickListener {

    private LinearLayout titleLlayout;
    private LinearLayout titleBack;
    private TextView titleContentTv;
    private TextView titleBackTv;
    private TextView bindStatusText1, bindStatusText2;
    private TextView bindStatusText3;
    private TextView imeiNameTv, imeiNumTv, imeiSataeTv;
    private ToggleButton bindIMEITb, openIMEITb;
    /**
     * Values copied from QueryUserInfoUtlis in initData; openIMEISatae also overwrites
     * imeiAuthority with the requested value before the server answers.
     */
    private String accountID, accountIMEI, imeiAuthority;
    private EditText imeiEdit;
    /**
     * Views of whichever dialog was built last; editIMEI and removeAndupdateIMEI reassign them
     * each time a dialog opens, and bindImei's handler writes to the set that matches its type.
     */
    private TextView hintTv, updatehintTv;
    /**
     * Kept as fields so that request handlers, which run after the dialog-building method has
     * returned, can dismiss the dialog on success.
     */
    private Dialog bindIMEIDialog, updateIMEIDialog;
    private EditText updateIMEIEdit;
    /**
     * Set in initData from App.getAssetsInfo; removeAndupdateIMEI also uses it, so initData must
     * have run before that dialog opens.
     */
    private Typeface typeface;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_setting_bind_terminal, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
        titleLlayout.setVisibility(View.VISIBLE);
        titleBack = (LinearLayout) findViewById(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
        titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);

        bindStatusText1 = (TextView) findViewById(R.id.setting_bindIMEI_text1);
        bindStatusText2 = (TextView) findViewById(R.id.setting_bindIMEI_text2);
        bindStatusText3 = (TextView) findViewById(R.id.setting_bindIMEI_text3);

        imeiNameTv = (TextView) findViewbyId(R.id.prt_textView_imeiName_setting);
        imeiNumTv = (TextView) findViewbyId(R.id.prt_textView_imeiNum_setting);
        imeiSataeTv = (TextView) findViewbyId(R.id.prt_textView_imeiSatae_setting);

        bindIMEITb = (ToggleButton) findViewbyId(R.id.prt_ToggleButton_bindIMEI_setting);
        openIMEITb = (ToggleButton) findViewbyId(R.id.prt_ToggleButton_opneIMEI_setting);

    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(this);
        bindIMEITb.setOnClickListener(this);
        openIMEITb.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleContentTv.setText("连接终端");

        accountID = QueryUserInfoUtlis.getAccountID();
        accountIMEI = QueryUserInfoUtlis.getImei();
        imeiAuthority = QueryUserInfoUtlis.getAuthority();

        typeface = App.getAssetsInfo();
        titleBackTv.setTypeface(typeface);
        titleBackTv.setText(R.string.title_back);

        imeiInfo(accountIMEI, imeiAuthority);

    }

    /**
     * With no stored IMEI, both toggles go off and the unbound texts show. Otherwise the bind
     * toggle goes on, the number is shown, the device name is fetched, and the open toggle follows
     * the authority: "0" turns it on and "1" turns it off. Any other authority value leaves the
     * open toggle as it was.
     */
    private void imeiInfo(String accountIMEI, String imeiAuthority) {
        if (DCGeneralUtil.isNull(accountIMEI)) {
            openIMEITb.setToggleOff();
            bindIMEITb.setToggleOff();
            setCurrBindDeviceName(false);
        } else {
            bindIMEITb.setToggleOn();
            imeiNumTv.setText(accountIMEI);
            setCurrBindDeviceName(true);
            if (imeiAuthority.equals("0")) {
                openIMEITb.setToggleOn();
            } else if (imeiAuthority.equals("1")) {
                openIMEITb.setToggleOff();
            }
        }
    }


    /**
     * Fills the three status texts. For a bound account it asks the server for the device name and
     * writes it into the middle text only when the reply parses; a failed request or a malformed
     * reply leaves that text empty.
     */
    private void setCurrBindDeviceName(boolean isBind) {
        if (isBind) {
            bindStatusText1.setText(getString(R.string.setting_bind_terminal_has_bind));
            bindStatusText3.setText(R.string.setting_bind_terminal_device);
            // Without an account ID no request is sent, and the middle text keeps whatever it
            // already held.
            if (!DCGeneralUtil.isNull(accountID)) {
                // The name stays empty until the server gives it in RESULT.DEVICENAME.
                bindStatusText2.setText("");
                SettingRequest.getBindDeviceName(this, accountID, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject js = new JSONObject(responseString);
                            bindStatusText2.setText(js.getJSONObject("RESULT").getString("DEVICENAME"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            bindStatusText1.setText(getString(R.string.setting_bind_terminal_nobind));
            bindStatusText2.setText("");
            bindStatusText3.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Read again from QueryUserInfoUtlis on each tap instead of taken from the fields filled
        // in initData.
        String userImeiNum = QueryUserInfoUtlis.getImei();
        String authority = QueryUserInfoUtlis.getAuthority();
        switch (v.getId()) {
            case R.id.com_title_back:
                this.finish();
                break;
            case R.id.prt_ToggleButton_bindIMEI_setting:
                // Both toggles require an account ID; a tap without one only shows a toast and
                // sends nothing.
                if (DCGeneralUtil.isNull(accountID)) {
                    showToast("未登录");
                } else {
                    // With no bound IMEI the tap starts a first bind; with one, it offers to
                    // replace or remove that number.
                    if (DCGeneralUtil.isNull(userImeiNum)) {
                        editIMEI();
                    } else {
                        removeAndupdateIMEI(userImeiNum);
                    }
                }
                break;
            case R.id.prt_ToggleButton_opneIMEI_setting:
                if (DCGeneralUtil.isNull(accountID)) {
                    showToast("未登录");
                } else {
                    if (DCGeneralUtil.isNull(userImeiNum)) {
                        showToast("未绑定设备");
                    } else {
                        openIMEISatae(authority, userImeiNum);
                    }
                }

                break;
        }
    }

    /**
     * Flips the authority so that "0" becomes "1" and "1" becomes "0". The field is written before
     * the request, so any other value leaves the field's earlier value in place, and that value is
     * sent. Example: a stored "0" sends 1, and on success the open toggle goes off.
     */
    private void openIMEISatae(String authority, String userImeiNum) {
        if (authority.equals("0")) {
            imeiAuthority = "1";
        } else if (authority.equals("1")) {
            imeiAuthority = "0";
        }
        updateIMEIAuthority(Integer.parseInt(imeiAuthority), userImeiNum);
    }

    /**
     * Builds a new bind dialog on each call and points hintTv and imeiEdit at it, so later hints
     * go to the dialog shown last. Confirm validates through bindImeiJudeg and leaves the dialog
     * open for another try until bindImei dismisses it on success.
     */
    public void editIMEI() {
        View bindIMEIView = LayoutInflater.from(this).inflate(R.layout.dialog_setting_bindimei, null);
        hintTv = (TextView) bindIMEIView.findViewById(R.id.prt_textView_bindIMEI_hint_setting);
        hintTv.setText(getString(R.string.setting_bind_terminal_please_put_bindIMEI));
        imeiEdit = (EditText) bindIMEIView.findViewById(R.id.prt_edittext_imei_setting);
        TextView cancelTv = (TextView) bindIMEIView.findViewById(R.id.prt_textView_cancel_setting);
        TextView comfirmTv = (TextView) bindIMEIView.findViewById(R.id.prt_textView_comfirm_setting);
        bindIMEIDialog = new Dialog(this, R.style.com_dialog_style);
        bindIMEIDialog.setContentView(bindIMEIView);
        bindIMEIDialog.show();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindIMEIDialog.dismiss();
            }
        });
        comfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imeiEditNum = imeiEdit.getText().toString();
                bindImeiJudeg(imeiEditNum);

            }
        });
    }

    /**
     * Only a non-empty entry of exactly 15 characters is sent. For example, a 14-character entry
     * shows the input-error hint and no request is made. Only the length is checked here.
     */
    private void bindImeiJudeg(String imeiEditNum) {
        if (DCGeneralUtil.isNull(imeiEditNum)) {
            hintTv.setText(getString(R.string.setting_bind_terminal_bindIMEI_null_error));
        } else if (imeiEditNum.length() != 15) {
            hintTv.setText(getString(R.string.setting_bind_terminal_bindIMEI_put_error));
        } else {
            bindImei(imeiEditNum, 0);
        }
    }

    /**
     * Dialog for an account that already has a terminal. Update sends the edited number as type 1
     * unless it equals the current number, which instead shows a hint. Remove unbinds the current
     * number.
     */
    private void removeAndupdateIMEI(final String userImeiNum) {
        View removeAndupdateIMEIView = LayoutInflater.from(this).inflate(R.layout.dialog_remove_and_update_imei, null);
        TextView removeDialog = (TextView) removeAndupdateIMEIView.findViewById(R.id.prt_textView_removeDialog_setting);
        updatehintTv = (TextView) removeAndupdateIMEIView.findViewById(R.id.prt_textView_updateIMEI_hint_setting);
        updateIMEIEdit = (EditText) removeAndupdateIMEIView.findViewById(R.id.prt_edittext_updateIMEI_setting);
        TextView updateIMEITv = (TextView) removeAndupdateIMEIView.findViewById(R.id.prt_textView_updateIMEI_setting);
        TextView removeIMEITv = (TextView) removeAndupdateIMEIView.findViewById(R.id.prt_textView_removeIMEI_setting);

        // This text is drawn in the shared typeface, which initData loads.
        removeDialog.setTypeface(typeface);
        removeDialog.setText(R.string.dialog_remove);
        updateIMEIDialog = new Dialog(this, R.style.com_dialog_style);
        updateIMEIDialog.setContentView(removeAndupdateIMEIView);
        updateIMEIDialog.show();
        removeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIMEIDialog.dismiss();
            }
        });
        updateIMEITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String updateImeiNum = updateIMEIEdit.getText().toString();
                if (updateImeiNum.equals(userImeiNum)) {
                    updatehintTv.setText("新设备号与旧设备号相同");
                } else {
                    bindImei(updateImeiNum, 1);
                }
            }
        });
        removeIMEITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImei(userImeiNum);
            }
        });
        // The box is prefilled before the watcher is attached, so the prefill does not trigger the
        // watcher.
        updateIMEIEdit.setText(userImeiNum);
        updateIMEIEdit.addTextChangedListener(updateIMEIEdittextWatcher);
    }

    private TextWatcher bindIMEIEdittextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Clears the update hint as soon as the user edits the number, so an earlier same-number or
     * failure message does not linger.
     */
    private TextWatcher updateIMEIEdittextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updatehintTv.setText("");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * type tells which dialog started the bind, 0 for the first bind and 1 for a replace, and
     * picks which hint and dialog the reply updates. Without a network it only shows a toast. The
     * progress dialog shown in onStart is closed in onFinish, whether the request succeeds or
     * fails.
     */
    private void bindImei(final String imeiEditNum, final int type) {
        if (!NetUtil.isConnected(this)) {
            showToast(ToastHintUtils.INTERNET_FAIL);
        } else {
            SettingRequest.bindImei(this, accountID, imeiEditNum, 0, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    showDailog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("请求失败");
                }

                @Override
                public void onFinish() {
                    dismissDailog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    String errorCode = ErrorCodeUtil.getErrorCode(content);
                    // On error code "0" the IMEI is stored with authority "0", both toggles go on,
                    // and the device name is fetched again for the new number.
                    if ("0".equals(errorCode)) {
                        imeiNumTv.setText(imeiEditNum);
                        bindIMEITb.setToggleOn();
                        openIMEITb.setToggleOn();
                        SharedPreferencesUtils.getInstance(getApplicationContext()).updateImeiNum(imeiEditNum);
                        SharedPreferencesUtils.getInstance(getApplicationContext()).updateAuthority("0");//默认开启
                        if (type == 0) {
                            hintTv.setText("绑定成功");
                            bindIMEIDialog.dismiss();
                        } else if (type == 1) {
                            updatehintTv.setText("更换成功");
                            updateIMEIDialog.dismiss();
                        }
                        setCurrBindDeviceName(true);
                    } else if ("1".equals(errorCode)) {
                        SharedPreferencesUtils.getInstance(getApplicationContext()).updateAuthority("1");
                        if (type == 0) {
                            hintTv.setText("设备未开启");
                            bindIMEITb.setToggleOff();
                        } else if (type == 1) {
                            updatehintTv.setText("更换失败");
                            updateIMEIDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Unbinds the current number. On error code "0" it resets the texts and toggles, drops the
     * stored IMEI, sets the stored authority back to "0", closes the replace dialog and shows the
     * unbound status. Any other code only shows a toast.
     */
    private void removeImei(String userImeiNum) {
        SettingRequest.removeBind(this, accountID, userImeiNum, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast("请求失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                showDailog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDailog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                String errorCode = ErrorCodeUtil.getErrorCode(content);
                if ("0".equals(errorCode)) {
                    showToast("解除成功");
                    imeiNameTv.setText("绑定设备");
                    imeiNumTv.setText("");
                    bindIMEITb.setToggleOff();
                    openIMEITb.setToggleOff();

                    SharedPreferencesUtils.getInstance(getApplicationContext()).removeImeiNum("imei");
                    SharedPreferencesUtils.getInstance(getApplicationContext()).updateAuthority("0");
                    updateIMEIDialog.dismiss();
                    setCurrBindDeviceName(false);

                } else {
                    showToast("解除失败");
                }
            }
        });
    }

    /**
     * Sends the requested authority. The open toggle and the stored authority change only on error
     * code "0", so any other reply leaves the screen in its earlier state.
     */
    private void updateIMEIAuthority(final int imeiAuthority, String userImeiNum) {
        if (!NetUtil.isConnected(this)) {
            showToast(ToastHintUtils.INTERNET_FAIL);
        } else {
            SettingRequest.updateAuthority(this, accountID, userImeiNum, imeiAuthority, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("请求失败");
                }

                @Override
                public void onFinish() {
                    dismissDailog();
                }

                @Override
                public void onStart() {
                    showDailog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    String errorCode = ErrorCodeUtil.getErrorCode(content);
                    if ("0".equals(errorCode)) {
                        if (imeiAuthority == 0) {//开启
                            openIMEITb.setToggleOn();
                            SharedPreferencesUtils.getInstance(getApplicationContext()).updateAuthority("0");
                        } else if (imeiAuthority == 1) {
                            openIMEITb.setToggleOff();
                            SharedPreferencesUtils.getInstance(getApplicationContext()).updateAuthority("1");
                        }
                    } else {
                        showToast("修改失败");
                    }
                }
            });
        }
    }

}
