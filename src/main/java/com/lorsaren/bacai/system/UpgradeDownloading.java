/*
 * Downloads an upgrade file to external storage with resume support and shows its progress.
 * startDownload compares the requested url with the url, total length and percent stored in the
 * package's private SharedPreferences, then reuses, deletes or resumes the local file and starts
 * one LoadFileRunnable thread. loadFile runs on that thread, requests the missing byte range and
 * appends it. It reports through the handler with what codes 1 (progress, percent in arg1), 2
 * (finished), 3 (paused) and -1 (error, arg1 -2 or -3). stopDownload and the paused flag end the
 * loop, and the reached percent is saved so that the next run resumes.
 */
package com.lorsaren.bacai.system;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmefen.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class UpgradeDownloading extends ActivityInterface{

	/**
	 * In this class only sendProgressMessage posts to this handler, from the download thread or
	 * from startDownload.
	 */
	private Handler handler = new DownloadHandler(this);
        
    TextView titleView;
    TextView titleHintView;
    TextView textView;
    ProgressBar progressBar ;
    Button cancelButton ;
    String url ; 
    /**
     * Set by stopDownload and read after each chunk in loadFile. While it is true, Back and
     * onRestart close the screen.
     */
    boolean paused = false ;
    Thread downloadThread ;
    String logTag = "Upgrade";
    /**
     * Last percent computed by the download loop, saved to preferences when the download stops or
     * fails.
     */
    int percent = 0 ;
    String fileName ;
    /**
     * Called by UpgradeBroadcastReceiver for the pause broadcast; it only finishes the screen.
     */
    public final void wakeScreen(){
    	finish();
    }
    
    @Override
    public final void handleCode(int code) {
    	// Code 0 shows the inherited message as a toast; other codes get only the superclass
    	// handling.
    	super.handleCode(code);
    	switch(code){
    	case 0:
    		DialogHelper.showToast(this, message);
    		break;
    	}
    }
    
    File apkFile ;
    /**
     * Returns true only when the file named by the url's last path segment exists and its size
     * equals the stored file_length. On a size mismatch, a stored percent of 0 or 100 means the
     * file is not a partial download, so it is deleted. Any percent in between keeps it for
     * resuming.
     */
    private boolean checkExistingFile(String url){
    	String actFileNmae = url.substring(this.url.lastIndexOf("/") + 1);
        File actFile = new File(Environment.getExternalStorageDirectory(), actFileNmae);
        
        if(actFile.exists()){
        	if(actFile.length() == this.getFileLength()){
        		Log.e(logTag, "====文件已存在====");
            	return true;
        	}else{
        		Log.e(logTag, "====文件已存在，但不同====");
        		Log.e(logTag, "====getPercent===="+this.getPercent());
        		if(this.getPercent() ==0 || this.getPercent()==100){
        			Log.e(logTag, "====不是断点续传的文件，删掉====");
        			actFile.delete();
        		}
        	}
        }
        return false;
    }
	final void startDownload(){
		
    	final Bundle extras = this.getIntent().getExtras();
    	SharedPreferences preferences;
    	preferences=this.getSharedPreferences(this.getPackageName(),
                Context.MODE_PRIVATE);
    	url = preferences.getString("url","");
    	
    	// Without extras nothing new was requested. A complete local file is reported as finished
    	// at once; otherwise the download below resumes the stored url.
    	if(extras == null){ //未传入url时，检查已有的文件
    		if(this.checkExistingFile(url)){
    			 this.updateFilePaths();
    			 this.sendProgressMessage(2, 0);
        		return;
        	}
		}else{ //进行下载
			// The extras must carry a url string, since a missing one makes equalsIgnoreCase
			// throw.
			String shouldUrl =  extras.getString("url");
			// A new url invalidates the old file and its stored state. Percent 0 also makes
			// loadFile discard any leftover file.
			if (!shouldUrl.equalsIgnoreCase(url)) {
        		deleteExistingFile(url);
        		this.saveFileLength(-1);
        		this.savePercent(0);
    			url = shouldUrl;
    			preferences.edit().putString("url",url).commit();
			} else {
				// For the same url, the server's current length is compared with the stored one. A
				// change means a different file behind the same url, so the old file is deleted
				// and the percent reset. Any failure here is only logged, and the download still
				// starts.
				try {
	                URL serverUrl = new URL(url);
	                URLConnection conn = serverUrl.openConnection();
	    			conn.setConnectTimeout(10000);
	                int len = conn.getContentLength();
					if(len!=this.getFileLength()){
						deleteExistingFile(url);
						saveFileLength(len);
						savePercent(0);
					} else {
						// Same url and same length: a complete file skips the download and is
						// reported as finished.
						if(this.checkExistingFile(url)){
							this.updateFilePaths();
							this.sendProgressMessage(2, 0);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    	

    	
    	// Paths are set from the final url before the thread reads fileName. A running thread is
    	// left alone, so repeated calls start at most one.
    	this.updateFilePaths();
    	if(downloadThread == null){
	        downloadThread = new Thread(new LoadFileRunnable(this));
	        downloadThread.start();
    	}
    }
	private void sendProgressMessage(int msgType,int percent){
		Message msg = handler.obtainMessage();
    	msg.what = msgType;
    	msg.arg1 = percent;
    	handler.sendMessage(msg);
	}
	// 断点续传下载，进度通过handler通知
	static void loadFile(UpgradeDownloading downloading, String fileUrl){
		Log.i(downloading.logTag, "loadFile");
		try {
			File file = new File(Environment.getExternalStorageDirectory(), downloading.fileName);
			long length = file.length();
			// A non-empty file with stored percent 0 was not left by an interrupted download, so
			// it is discarded and the download starts at byte 0.
			if (length > 0L && downloading.getPercent() == 0) {
				Log.e(downloading.logTag, "====下载时=不是断点续传的文件，删掉====");
				file.delete();
				length = 0L;
			}
			URL serverUrl = new URL(fileUrl);
			// getContentLength returns -1 when the server sends no length, and that case is
			// reported below as error -2.
			int contentLength = serverUrl.openConnection().getContentLength();
			// A local file larger than the remote one cannot be a prefix of it, so it is
			// discarded.
			if (length > contentLength && contentLength != -1) {
				Log.e(downloading.logTag, "====下载时=文件不同，删掉====");
				file.delete();
				length = 0L;
			}
			// Equal sizes mean the file is complete, which also covers an empty remote file with
			// an empty local file.
			if (contentLength == length) {
				downloading.sendProgressMessage(2, 0);
			} else if (contentLength == -1) {
				downloading.sendProgressMessage(-1, -2);
			} else {
				// Stored so that checkExistingFile can later recognise a complete file by its
				// size.
				downloading.saveFileLength(contentLength);
				HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Asks only for the missing bytes. For example, 1000 bytes on disk of 5000 gives
				// bytes=1000-5000, and writing starts at offset 1000.
				conn.addRequestProperty("Range", "bytes=" + length + "-" + contentLength);
				Log.i(downloading.logTag, "-------------------------------" + conn.getRequestProperty("Range"));
				InputStream inputStream = conn.getInputStream();
				RandomAccessFile randomFile = null;
				Log.i(downloading.logTag, "is==" + inputStream);
				if (inputStream != null) {
					randomFile = new RandomAccessFile(file, "rw");
					randomFile.seek(length);
					byte[] buffer = new byte[2048];
					float downloaded = length;
					int read;
					while ((read = inputStream.read(buffer)) != -1) {
						randomFile.write(buffer, 0, read);
						downloaded += (float) read;
						// Percent of the whole file, counting bytes from earlier runs; 2500 of
						// 5000 gives 50. The float math keeps 100 times the byte count from
						// overflowing an int.
						downloading.percent = (int) (100.0F * downloaded / contentLength);
						downloading.sendProgressMessage(1, downloading.percent);
						// This sleep throws when stopDownload interrupts the thread. That, like
						// the paused check, ends the loop through the InterruptedException
						// handler.
						TimeUnit.MICROSECONDS.sleep(10L);
						if (downloading.paused) {
							throw new InterruptedException();
						}
					}
				}
				inputStream.close();
				if (randomFile != null) {
					randomFile.close();
				}
				conn.disconnect();
				downloading.sendProgressMessage(2, 0);
				// Percent 100 marks the file as complete rather than partial for later checks.
				downloading.savePercent(100);
			}
		} catch (InterruptedException e) {
			// Pausing saves the reached percent so that the next run keeps the partial file. If
			// the percent is still 0, the next run discards the file and starts over.
			downloading.sendProgressMessage(3, 0);
			downloading.savePercent(downloading.percent);
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// Errors also save the percent, so a partial file stays resumable.
			downloading.sendProgressMessage(-1, -2);
			downloading.savePercent(downloading.percent);
			e.printStackTrace();
		} catch (IOException e) {
			downloading.sendProgressMessage(-1, -3);
			downloading.savePercent(downloading.percent);
			e.printStackTrace();
		}
	}
	private static void deleteExistingFile(String url){
		String actFileNmae = url.substring(url.lastIndexOf("/") + 1);
    	File actFile = new File(Environment.getExternalStorageDirectory(), actFileNmae);
    	if(actFile.exists()){
        	actFile.delete();
    	}
	}
	/**
	 * fileName is the url's last path segment, for example app.apk from a/b/app.apk. A url without
	 * a slash is used whole.
	 */
	private void updateFilePaths(){
		this.fileName = this.url.substring(this.url.lastIndexOf("/") + 1);
        this.apkFile = new File(Environment.getExternalStorageDirectory(), this.fileName);
	}
    final void saveFileLength(int length){
		// Writes only on a change. Since a missing key reads as 0, saving 0 when nothing is stored
		// writes nothing.
		if (this.getFileLength()!=length) {
            SharedPreferences preferences 
                    = this.getSharedPreferences(this.getPackageName(),
                    Context.MODE_PRIVATE);
            preferences.edit().putInt("file_length", length).commit();// 文件总长度
        }
    }
	/**
	 * paused is set before the interrupt, so the loop also stops if the interrupt lands outside
	 * the sleep. Clearing downloadThread lets startDownload create a new thread.
	 */
	static void stopDownload(UpgradeDownloading downloading){
		downloading.paused = true;
		if(downloading.downloadThread != null){
			downloading.downloadThread.interrupt();
			downloading.downloadThread = null;
		}
	}
	private void savePercent(int percent){
		SharedPreferences preferences;
        preferences=this.getSharedPreferences(this.getPackageName(),
                Context.MODE_PRIVATE);
		preferences.edit().putInt("percent", percent).commit();// 下载百分比
	}
    /**
     * Stored percent: 0 for a fresh start, 100 for a complete file, and any value in between for a
     * resumable partial file.
     */
    final int getPercent(){
    	SharedPreferences pref = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        int percent = pref.getInt("percent", 0);
        return percent;
    }
    private int getFileLength(){
    	SharedPreferences pref = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        int fileLength = pref.getInt("file_length", 0);
        return fileLength;
    }
	/**
	 * Must run before a new download after stopDownload; otherwise the loop stops after its first
	 * chunk.
	 */
	static void resetPaused(UpgradeDownloading downloading){
		downloading.paused = false;
	}
    
    UpgradeBroadcastReceiver receiver ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        this.setSystemTitle();
    	
    	super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_downloading);
        titleView = (TextView)this.findViewById(R.id.n_title);
        titleHintView = (TextView) this.findViewById(R.id.n_title_hint);
        textView = (TextView) this.findViewById(R.id.n_text);
        progressBar =  (ProgressBar) this.findViewById(R.id.n_progress);
        cancelButton = (Button) this.findViewById(R.id.btncanceldownload);
        
        titleView.setText(getString(R.string.download_doing_title1));
        titleHintView.setText(getString(R.string.download_prep) );
        textView.setText(""+this.percent+"%");
        progressBar.setProgress(this.percent);
        

        // One receiver is registered twice: once for the install action and once for package-added
        // broadcasts. That second filter needs the package data scheme to match their package
        // URIs. The single unregisterReceiver in onDestroy removes both registrations.
        receiver = new UpgradeBroadcastReceiver(this);
        IntentFilter ii = new IntentFilter();
        ii.addAction(Intent.ACTION_PACKAGE_ADDED);
        ii.addDataScheme("package");
        this.registerReceiver(receiver, new IntentFilter("com.zscf.broadcast.install"));
        this.registerReceiver(receiver, ii);
        
    	this.startDownload();
        
        // setOnClickListener makes the view clickable again, so the percent text still reacts to
        // taps.
        textView.setClickable(false);
        textView.setOnClickListener(new PercentClickListener(this));
        cancelButton.setOnClickListener(new CancelDownloadListener(this));
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	this.unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false ;
        // Back is not passed to the superclass and closes the screen only while paused; other keys
        // get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(paused == true){
        		finish();
        	}
        }else{
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Returning to this screen while paused closes it instead of showing a stopped download.
    	if(paused == true){
    		finish();
    	}
    }
}
