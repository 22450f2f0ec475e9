/*
 * Shows a date picker in a dialog pinned to the bottom of the screen and stretched to the screen's
 * width. When its text view is tapped, it formats the picked date as year-month-day with a
 * zero-padded month and day. It hands that string to the listener given at construction, then
 * closes the dialog. showDateSelector must run before dismissDateSelector, because the dialog
 * field is only assigned there. Each show builds a new dialog and replaces the field.
 */
package com.fenberex.driveyes.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenberex.driveyes.R;

/**
 * 时间日期选择器工具类
 */
public class DateSelectorUtils {

    private Dialog dialog;//对话框

    private int screenWidth;//屏幕宽度
    private onDateSelectorListener dateSelectorListener;//该监听用于接收对象回调的时间日期（data）

    /**
     * Hold the padded month and day across clicks; each click rewrites both before they are
     * joined.
     */
    private String mMonthStr,mDayStr;

    public DateSelectorUtils(onDateSelectorListener dateSelectorListener){
        this.dateSelectorListener = dateSelectorListener;
    }


    /**
     * 显示时间日期选择器
     */
    public void showDateSelector(Context context){
        this.screenWidth = ScreenUtils.getScreenWidth(context);

        View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_setting_date_selector, null);
        final TextView mDateTv = (TextView) dateView.findViewById(R.id.prt_textView_date_selector_send_setting);
        final DatePicker mDatePicker = (DatePicker) dateView.findViewById(R.id.prt_datePicker_date_selector_setting);

        dialog = new Dialog(context, R.style.com_dialog_style);
        dialog.setContentView(dateView);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Width is the screen width read at the top of this method, so the dialog spans the
        // screen, while height follows the content.
        dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


        mDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear = mDatePicker.getYear();
                // DatePicker months run 0 to 11, so 1 is added; March comes back as 2, becomes 3,
                // then is padded to "03".
                int mMonth = mDatePicker.getMonth()+1;
                if (mMonth >= 1 && mMonth <= 9){
                    mMonthStr = "0"+String.valueOf(mMonth);
                }else if(mMonth > 9){
                    mMonthStr = String.valueOf(mMonth);
                }

                int mDay = mDatePicker.getDayOfMonth();
                if (mDay >= 1 && mDay <= 9){
                    mDayStr = "0"+String.valueOf(mDay);
                }else{
                    mDayStr = String.valueOf(mDay);
                }
                // For example, 2014, month 3 and day 5 give "2014-03-05".
                String dateStr = mYear+"-"+mMonthStr+"-"+mDayStr;
                // The listener is called before the dialog is dismissed.
                dateSelectorListener.dateSelector(dateStr);
                dialog.dismiss();
            }
        });

    }

    /**
     * 关闭时间日期选择器
     */
    public void dismissDateSelector(){
        dialog.dismiss();
    }

    public interface onDateSelectorListener{
        void dateSelector(String date);
    }
}
