/*
 * Catches crashes and writes them to a file before closing the app. init records the log folder
 * from PathUtil and installs this object as the default uncaught-exception handler, keeping the
 * previous one. On a crash it stores version info and the stack trace text in a shared map,
 * appends the map to a timestamped ".cr" file, waits one second, then calls AppManager.exitApp().
 * init must run before any crash, because mContext and mLogPath are read on the crash path.
 */
package com.lorvavik.jx.common.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.lorvavik.jx.core.utils.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String VERSION_NAME = "versionName";
	private static final String VERSION_CODE = "versionCode";
	/**
	 * 异常信息
	 */
	private static final String EXCEPTION_INFO = "exception_info";

	/**
	 * Reporter Extension file name.
	 */
	private static final String CRASH_REPORTER_EXTENSION = ".cr";

	private static CustomUncaughtExceptionHandler instance;

	/**
	 * Time to the second, so two crashes within one second share a file name; toWrite appends, so
	 * both entries land in that one file.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd号HH-mm-ss");

	/**
	 * Kept across crashes; each key is overwritten, and the file holds the map's toString form
	 * "{key=value, ...}".
	 */
	private Map<String, String> contentMap = new HashMap<>();

	/**
	 * Set by saveCrashInfoToFile and then read by toWrite, so both must be called in that order.
	 */
	private String filePath;
	private String fileName;
	private static String mLogPath;
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/** 应用上下文 */
	private Context mContext;

	/** 保证只有一个CrashHandler实例 */
	private CustomUncaughtExceptionHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CustomUncaughtExceptionHandler getInstance() {
		if (instance == null) {
			instance = new CustomUncaughtExceptionHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		mContext = context;
		mLogPath = PathUtil.getInstance(mContext).getLogCachePath();
		// Read before replacing the default, otherwise this handler would record itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// handleException returns true on every path, so control takes the else branch: sleep,
		// then exit.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// An interrupt only cuts the pause short; exitApp still runs.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//杀进程
			AppManager.getAppManager().exitApp();
		}
	}

	/**
	 * 自定义异常处理:收集异常信息
	 *
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable counts as handled and writes no file.
		if (ex == null)
			return true;

		// 收集设备参数信息
		collectCrashDeviceInfo(mContext);
		// 保存日志文件
		saveCrashInfoToFile(ex);
		return true;
	}

	/**
	 * 保存错误信息到文件中
	 */
	private String saveCrashInfoToFile(Throwable ex) {

		// With external storage not mounted nothing is written, though fileName is still updated.
		boolean hasStorageState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		final Calendar c = Calendar.getInstance();
		fileName = "crash-" + sdf.format(c.getTime()) + CRASH_REPORTER_EXTENSION;
		if (hasStorageState) {
			filePath = mLogPath + File.separator + fileName;

			File file = new File(filePath);
			if (!file.getParentFile().exists()) {
				// mkdir creates only the last folder level; PathUtil has already created the
				// parents.
				file.getParentFile().mkdir();
			}

			try {
				ex.printStackTrace();
				// If building the trace fails, the map keeps any EXCEPTION_INFO from an earlier
				// crash.
				contentMap.put(EXCEPTION_INFO, getStackTrace(ex));
			} catch (Exception e) {
				ex.printStackTrace();
			}

			toWrite(contentMap.toString());
		}

		return null;
	}

	/**
	 * 将错误信息转换成字符串
	 *
	 * @param tr
	 * @return
	 * @throws Exception
	 */
	private String getStackTrace(Throwable tr) throws Exception {
		// The header line uses this handler's class name plus the message, or toString() when the
		// message is empty. Each frame follows as a tab and "at" line, then the cause chain is
		// appended recursively, for example an outer failure's frames followed by its wrapped
		// IOException's frames.
		StringBuilder trace = new StringBuilder();
		String localMessage;
		if (!TextUtils.isEmpty(tr.getLocalizedMessage())) {
			localMessage = tr.getLocalizedMessage();
		} else {
			localMessage = tr.toString();
		}
		trace.append(CustomUncaughtExceptionHandler.class.getName())
				.append(":").append(localMessage).append("\n");
		StackTraceElement[] elements = tr.getStackTrace();
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				trace.append("\tat ").append(elements[i].toString()).append("\n");
			}
		}
		Throwable cause = tr.getCause();
		if (cause != null) {
			trace.append(getStackTrace(cause));
		}

		return trace.toString();
	}

	/**
	 * 收集设备参数信息
	 *
	 * @param ctx
	 */
	public void collectCrashDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as "not set"; versionCode becomes its decimal
				// string.
				String versionName = pi.versionName == null ? "not set" : pi.versionName;
				String versionCode = pi.versionCode + "";
				contentMap.put(VERSION_NAME, versionName);
				contentMap.put(VERSION_CODE, versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	private String toWrite(String content) {

		FileOutputStream outputStream = null;
		try {
			// Opened in append mode on the path chosen by saveCrashInfoToFile; returns fileName on
			// success and null on an IOException.
			outputStream = new FileOutputStream(filePath, true);
			PrintWriter printWriter = new PrintWriter(outputStream);

			printWriter.print(content);
			printWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileName;
	}
}
