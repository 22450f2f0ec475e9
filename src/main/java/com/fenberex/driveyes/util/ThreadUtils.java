/*
 * Runs one background polling loop, kept as a single shared instance, that asks an OnSendContinue
 * callback when to send the next request. On each pass, if getIsCallBack is false the thread
 * sleeps 3 seconds. If it is true and isStop returns true, the thread waits 2 seconds and calls
 * sendRuest. If isStop returns false, the loop ends and clears the shared instance, so newInstance
 * builds a fresh thread next time.
 */
package com.fenberex.driveyes.util;

import android.util.Log;

public class ThreadUtils extends Thread {

	private static ThreadUtils threadUtils;
	private boolean iscallBack=false;
	private boolean isRun=true;
	private OnSendContinue onSendContinue;
	private ThreadUtils(OnSendContinue onSendContinue){
		super();
		isRun=true;
		this.onSendContinue=onSendContinue;
	}
	

	/**
	 * If an instance already exists, the callback passed here is ignored. The caller must still
	 * call start(), which a Thread allows only once.
	 */
	public synchronized static ThreadUtils newInstance(OnSendContinue onSendContinue) {
		if (threadUtils==null) {
			threadUtils=new ThreadUtils(onSendContinue);
		}
		return threadUtils;
	}

	@Override
	public void run() {
		while (isRun) {
			Log.i("123", "-----------");
			if(onSendContinue.getIsCallBack()){
				Log.i("123", "上一次完成");
				if(onSendContinue.isStop()){
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// isRun is checked again after the sleep, so a close() during the 2-second
					// wait skips the request.
					if (isRun && onSendContinue!= null) {
						onSendContinue.sendRuest();
					}
				}else{
					Log.i("123", "终止");
					isRun=false;
					this.interrupt();
					synchronized (ThreadUtils.class) {
						if (threadUtils==this) {
							threadUtils=null;
						}
					}
				}
			}else{
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 关闭线程
	 */
	public void close() {
		isRun = false;
		if (threadUtils != null) {
			threadUtils.interrupt();
		}
		threadUtils=null;
	}
	public interface OnSendContinue{
		public boolean getIsCallBack();
		public boolean isStop();
		public void sendRuest();
	}
}
