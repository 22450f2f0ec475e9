// Stand-in for the PhotoUtilsActivity library screen (the camera/gallery is a device): writes a
// generated picture as JPEG to the file named by the extras "path" and "name", then returns RESULT_OK.
package com.bramerel.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoUtilsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		File file = new File(extras.getString("path"), extras.getString("name"));
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF4A90D9);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
