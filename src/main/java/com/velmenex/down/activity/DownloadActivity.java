/*
 * Downloads an APK from a fixed URL into external storage and shows a horizontal progress dialog
 * while it runs. onCreate shows the dialog and starts DownloadTask. The task streams the file on a
 * background thread and reports each chunk's percentage to the dialog through publishProgress. On
 * success it hands the saved file to the package installer and closes the activity; on failure it
 * shows a toast. The background step and the UI step share the saved path through newFilename.
 */
package com.velmenex.down.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import com.velmenex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadActivity extends Activity {
	ListView listView;
	CustomListViewAdapter listViewAdapter;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mian);
		listView = (ListView) findViewById(R.id.imageList);
		// The dialog is built and shown before the task starts, so the first progress update
		// already has a visible target.
		progressDialog = new ProgressDialog(DownloadActivity.this);
		progressDialog.setTitle("In progress...");
		progressDialog.setMessage("Loading...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		// A maximum of 100 matches the whole-percent values computed in downloading.
		progressDialog.setMax(100);
		progressDialog.setCancelable(true);
		progressDialog.show();
		DownloadTask task = new DownloadTask();
		task.execute("http://c.oss.vendorapp.example/apk_update/vendorapp.patient.apk");
	}

	private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * This is written by downloading on the worker thread. onPostExecute reads it, and
		 * AsyncTask runs that only after doInBackground has returned.
		 */
		String newFilename;
		@Override
		protected Boolean doInBackground(String... params) {
			return downloading(params[0]);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
			progressDialog.setMessage("下载中"+progress[0]+"%");
		}

		@Override
		protected void onPostExecute(Boolean isdowned) {
			progressDialog.dismiss();
			// The null check guards the unboxing of the Boolean result.
			if (isdowned != null && isdowned) {
				 System.out.println(newFilename);
				 Toast.makeText(getApplicationContext(), "下载成功",
				 Toast.LENGTH_LONG).show();
				 //根据文件名 进行安装
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    intent.setDataAndType(Uri.parse("file://" + newFilename),  "application/vnd.android.package-archive");  
			    startActivity(intent);
				// The activity closes once the install screen has been requested, so returning
				// does not show the finished dialog screen.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG)
						.show();
			}

		}

		/**
		 * Creates the target folder, removes any earlier copy, and copies the stream in 1 KB
		 * chunks. It returns true only when no exception occurred and the byte count matches
		 * Content-Length, or when the length was unknown (-1).
		 */
		private boolean downloading(String UpdateUrl) {
			boolean readyToInstall = false;
			InputStream inputStream = null;
			OutputStream outputStream = null;
			int totalSize;
			int downloadedSize = 0;
			String dirName = Environment.getExternalStorageDirectory() + "/vendorapp/";
			File f = new File(dirName);
			if (!f.exists()) {
				// mkdir creates only the last folder level, which is enough because the external
				// storage root already exists.
				f.mkdir();
			}
			 newFilename = dirName +  "vendorapp.patient.apk";
			 File file = new File(newFilename);				
				if (file.exists()) {
					file.delete();
				}
			try {
				URL url = new URL(UpdateUrl);
				URLConnection connection = url.openConnection();
				totalSize = connection.getContentLength();
				inputStream = connection.getInputStream();
				outputStream = new FileOutputStream(newFilename);
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				while ((bufferLength = inputStream.read(buffer)) != -1) {
					
					downloadedSize += bufferLength;
					// a chunked reply has no length (-1): progress stays 0 until the end
					int progress = totalSize > 0 ? (int) ((downloadedSize * 100L) / totalSize) : 0;
					 publishProgress(progress);
					outputStream.write(buffer, 0, bufferLength);
				}
				outputStream.flush();
				// If the stream ends early against a known length, the sizes differ, the result
				// stays false, and the failure toast is shown.
				if (downloadedSize == totalSize || totalSize == -1) {
					readyToInstall = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The streams are closed in finally, so the file and connection are released even
				// when the read or write throws.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return readyToInstall;
		}
	}
}
