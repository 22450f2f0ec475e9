/*
 * Lets a fragment fetch from its host activity a shared executor, the danmu flag, the menu popup
 * and several views.
 */
package com.fenberex.driveyes.util;

import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

/**
 * 建立监听，实现片段跟activity通信
 */
public interface FrameToAcListener {
	
	public ExecutorService getExeutor();
	public Boolean getIsShowDanmu();
	public PopupWindow getMenuPopWindow();
	public TextView getupAndDownButtonTv();
	public LinearLayout getPhotoLin();

}
