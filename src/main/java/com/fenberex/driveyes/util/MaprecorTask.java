/*
 * Records microphone audio into a file on a background AsyncTask thread and lets the caller stop
 * it and learn whether recording began. doInBackground gets the target path from
 * SdkUtils.saveFile, configures and starts the MediaRecorder, and sets isFile only when start
 * succeeds. Calling isFile() ends the recording and releases the recorder.
 */
package com.fenberex.driveyes.util;

import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * 开启录音服务
 */
 public class MaprecorTask extends AsyncTask<Void, Void, Void> {
	private MediaRecorder mediaRecorder = new MediaRecorder();
	private String filename;
	private String name;
	private String filePath;
	private boolean isFile = false;

	public MaprecorTask(String filename, String name) {
		this.filename = filename;
		this.name = name;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Void... params) {
		// 获取当前活动音频文件
		filePath = SdkUtils.saveFile(filename, name);
		// A null or empty path throws inside the background thread, before the recorder is
		// touched.
		if (filePath == null || filePath.equals(""))
			throw new RuntimeException("文件没有实例化");
		// MediaRecorder needs this order: audio source, output format, output file, encoder, then
		// prepare and start.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		// 音频保存路径
		mediaRecorder.setOutputFile(filePath);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		// 开始录音
		try {

			mediaRecorder.prepare();
			mediaRecorder.start();
			isFile = true;

		} catch (IOException e) {
			e.printStackTrace();
			isFile = false;
		}
		Log.i("123", filePath);
		return null;
	}

	// 结束录音
	public boolean isFile() {
		// Reset and release free the recorder; nulling it makes later calls skip this block and
		// just return the flag.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		return isFile;
	}

	
}
