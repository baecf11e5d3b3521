/*
 * Appends timestamped lines to a daily log file on external storage, but only when the SDK config
 * mode is "debug". writeLog builds the file name from the runtime package name and the current
 * date, in the form package.yyyy-MM-dd.log under /sdcard/libs/, and appends one line per call.
 */
package com.igexin.log;

import android.app.Activity;
import android.os.Environment;

import com.igexin.app.config.SdkConfig;
import com.igexin.app.runtime.SdkRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DebugLog extends Activity implements Thread.UncaughtExceptionHandler
{
	/**
	 * Read once when the class loads, so a later change to SdkConfig.mode has no effect unless
	 * this public field is set directly.
	 */
	public static boolean debugEnabled = SdkConfig.mode.equals("debug");
	        	  
	  @Override
	  public final void uncaughtException(Thread t, Throwable e) {
	    }
	  
	  /**
	   * Static and synchronized on the class, so concurrent callers append whole lines one at a
	   * time. Any IOException is caught and dropped, so a failed write is silent.
	   */
	  public static synchronized void writeLog(String log)
	  {
		  if(!debugEnabled) return;
		  
		  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		  String time = dateFormat.format(new Date());
		  
		  String pkgName = SdkRuntime.packageName;
		  if(pkgName == null) pkgName = "unknowPacageName";
		  // 创建目录
		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		  {
			  String sdcard = "/sdcard/libs/";
			  File logDir = new File(sdcard);   
	    	  if (!logDir.exists()) logDir.mkdir();    		    	
	    	  
	    	  try {
	    		  File logFile = new File(sdcard + pkgName + "." + time + ".log");
	    		  if(!logFile.exists()) logFile.createNewFile();
	    			  
	    		  // 写文件
	    		  FileOutputStream out = new FileOutputStream(logFile, true);
	    		  
	    		  SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		  time = timestampFormat.format(new Date());
	    		  log = time + "|" + log;
	    		  try {
	    			  out.write((log + "\r\n").getBytes());
	    		  } finally {
	    			  out.close();
	    		  }
	    		  
	    		  
	    	  } catch (IOException e) {}
		  }

	  }
	  
	  public static final void logVerbose(String logTitle, String logContent)
	  {		  		
	  }

	  public static final void logDebug(String logTitle, String logContent)
	  {
	  }
	  		
}
