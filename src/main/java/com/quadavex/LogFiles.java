/*
 * Static helpers for dated text log files on external storage. writeErrorLog appends a timestamped
 * message, with an optional stack trace, to a file named after today's yyyy-MM-dd date in the
 * error directory. Other methods list the error and trade directories into shared static lists,
 * delete selected or aged files, and read a file as text. currentFiles must be set or loaded
 * before deleteSelectedFiles, whose selection flags are matched to it by position.
 */
package com.quadavex;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class LogFiles {

    
    /**
     * Computed once when the class loads and never advanced, so file names and file ages are
     * measured against that day.
     */
    public static String todayDate;
    
    public static SimpleDateFormat dateFormat;
    
    /**
     * Shared mutable lists; the getters return these same instances, not copies.
     */
    static ArrayList queryLabels,errorFiles,tradeFiles,currentFiles;
    
    private static String logFileName;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = dateFormat.format(new Date());
        queryLabels = new ArrayList();
        errorFiles  = new ArrayList();
        tradeFiles  = new ArrayList();
        currentFiles  = new ArrayList();
    }
    
    public LogFiles() {
    }

    /**
     * Counts by stepping the first date forward one day (Calendar field 6, DAY_OF_YEAR) until it
     * is no longer before the second. Dates ten days apart give 10. A first date on or after the
     * second gives 0, and so does a parse failure, after a message is printed.
     */
    private static int daysBetween(String s, String s1) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        int i = 0;
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar.setTime(simpledateformat.parse(s));
            calendar1.setTime(simpledateformat.parse(s1));
            for(; calendar.before(calendar1); calendar.add(6, 1))
                i++;

            return i;
        }
        catch(ParseException parseexception) {
            parseexception.printStackTrace();
            System.out.println(" yyyy-MM-dd 2010-4-4.");
        }
        return i;
    }

    /**
     * Reads the file as UTF-8 line by line and appends "\n" after every line, so a non-empty
     * result always ends with a newline. I/O errors are swallowed and whatever was read so far is
     * returned, which is empty if the file can't be opened. The lock is on the File object, so it
     * only excludes callers holding that same instance.
     */
    public static String readFile(File file) {
        StringBuilder stringbuilder;
        BufferedReader bufferedreader;
        String s;
        stringbuilder = new StringBuilder();
        bufferedreader = null;
        synchronized(file) {
            try {
                bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                while((s = bufferedreader.readLine()) != null)
                    stringbuilder.append((new StringBuilder(String.valueOf(s))).append("\n").toString());
            }
            catch(IOException ioexception) { }
            finally {
                if(bufferedreader != null)
                    try {
                        bufferedreader.close();
                    }
                    catch(IOException ioexception1) { }
            }
        }
        return stringbuilder.toString();
    }

    /**
     * Clears and refills the same shared list on every call, so any list returned earlier changes
     * too.
     */
    public static ArrayList getQueryLabels() {
        queryLabels.removeAll(queryLabels);
        queryLabels.add("1 error\u67E5\u8BE2");
        queryLabels.add("2 trade\u67E5\u8BE2");
        return queryLabels;
    }

    /**
     * Synchronized on the class, so concurrent calls append one at a time. It writes only when
     * external storage reports "mounted" and creates the directory and file as needed. Each line
     * has the form "time : text" plus the stack trace when e is non-null. Any exception is
     * printed, not thrown.
     */
    public synchronized static void writeErrorLog(String text, Throwable e) {
        logFileName = (new StringBuilder("/")).append(todayDate).append(".txt").toString();
        String result = (new StringBuilder(String.valueOf(text))).append(e != null? getStackTrace(e) : "").toString();
        String logdir = (new StringBuilder(String.valueOf("/sdcard/gzgj/error"))).toString();
        String s3 = logFileName;
        try {
            if("mounted".equals(Environment.getExternalStorageState())) {
                File file = new File("/sdcard/gzgj/error");
                File file1 = new File((new StringBuilder(String.valueOf(logdir))).append(s3).toString());
                synchronized(file1) {
                    if(!file.exists())
                        file.mkdirs();
                    if(!file1.exists())
                        file1.createNewFile();
                    OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file1, true));
                    outputstreamwriter.write((new StringBuilder()).append(DateFormat.getTimeInstance().format(new Date())).append(" : ").append(result).append("\n").toString());
                    outputstreamwriter.close();
                }
            }
        }
        catch(Exception e1) {
            e1.printStackTrace();
        }
    }

    private static String getStackTrace(Throwable e) {
        StringWriter stringwriter = new StringWriter();
        PrintWriter printwriter = new PrintWriter(stringwriter);
        e.printStackTrace(printwriter);
        return stringwriter.toString();
    }

	public static void setCurrentFiles(ArrayList tmpFiles) {
		currentFiles = tmpFiles;
		
	}

	/**
	 * selectedNumbers holds Booleans whose positions match currentFiles. fileNum counts delete
	 * attempts whatever File.delete returns. If any were attempted, the selection list is emptied
	 * and the directory is listed again. That refresh runs only when path exactly equals the error
	 * or trade directory, and it then points currentFiles at the refreshed list.
	 */
	public static void deleteSelectedFiles(ArrayList selectedNumbers,String path) {
		int fileNum=0;
		for(int i =0;i<selectedNumbers.size();i++){
			if(((Boolean)selectedNumbers.get(i)).booleanValue()==true){
				String name = ((String)currentFiles.get(i)).toString();
				Log.e("path",name);
				File file = new File(path+"/"+name);
				synchronized(file){
					file.delete();
					fileNum++;
				}
			}
		}
		if(fileNum>0){
			File[] f = new File(path).listFiles();
			selectedNumbers.removeAll(selectedNumbers);
			if(path.equals("/sdcard/gzgj/error")){
				errorFiles.removeAll(errorFiles);
				for(int j=0;j<f.length;j++){
					errorFiles.add(f[j].getName());
				}
				currentFiles=errorFiles;
			}
			if(path.equals("/sdcard/gzgj/trade")){
				tradeFiles.removeAll(tradeFiles);
				for(int j=0;j<f.length;j++){
					tradeFiles.add(f[j].getName());
				}
				currentFiles=tradeFiles;
			}
		}
	}
	
	/**
	 * fileCode must be 1 (error directory) or 2 (trade directory); any other value leaves fileDir
	 * null before listFiles is called.
	 */
	public static boolean deleteOldFiles(int fileCode){
		File fileDir = null;
		switch(fileCode){
			case 1:
				fileDir = new File("/sdcard/gzgj/error");
				break;
			case 2:
				fileDir = new File("/sdcard/gzgj/trade");
				break;
		}
		File[] files = fileDir.listFiles();
		boolean flag = false;
		if(files!=null){
			for(int i =0;i<files.length;i++){
				String name = files[i].getName();
				// Removes the ".txt" suffix to recover the date. A name that isn't a yyyy-MM-dd
				// date makes daysBetween return 0, so that file is kept.
				name = name.substring(0, name.length()-4);
				// A file 10 days older than todayDate is deleted; one 9 days older is kept.
				if(daysBetween(name,todayDate)>9){
					files[i].delete();
					flag = true;
				}
			}
		}
		return flag;
	}
	/**
	 * A missing directory leaves errorFiles empty. currentFiles is not changed here, so a caller
	 * must point it at this list before using deleteSelectedFiles.
	 */
	public static void loadErrorFiles() {
		errorFiles.removeAll(errorFiles);
		File fileDir =  new File("/sdcard/gzgj/error");
		if(fileDir.exists()){
			File[] files = fileDir.listFiles();
			for(int i=0;i<files.length;i++){
				errorFiles.add(files[i].getName());
				Log.e("arralist2",files[i].getName());
			}
		}
	}
	
	public static ArrayList getErrorFiles() {
		return errorFiles;
	}
	
	public static ArrayList getTradeFiles() {
		return tradeFiles;
	}
	
	public static ArrayList getCurrentFiles() {
		return currentFiles;
	}
	
	
	/**
	 * Same as loadErrorFiles, but for the trade directory and tradeFiles.
	 */
	public static void loadTradeFiles() {
		tradeFiles.removeAll(tradeFiles);
		File fileDir =  new File("/sdcard/gzgj/trade");
		if(fileDir.exists()){
			File[] files = fileDir.listFiles();
			for(int i=0;i<files.length;i++){
				tradeFiles.add(files[i].getName());
				Log.e("arralist3",files[i].getName());
			}
		}
	}
}
