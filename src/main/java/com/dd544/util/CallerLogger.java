/*
 * Logs who called it. logCaller walks the current stack and logs the first frame outside this
 * class under the caller's simple class name, as method:line_prefix.
 */
package com.dd544.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CallerLogger {
	public static boolean enabled = true;
	private static String className = CallerLogger.class.getName();
	private static ArrayList<String> methodNames = new ArrayList<String>();
	
	static {
		Method[] methods = CallerLogger.class.getDeclaredMethods();
		for(Method method : methods) {
			methodNames.add(method.getName());
		}
	}
	
	public static void logCaller(String prefix) {
		// Setting enabled to false turns every call into a no-op.
		if(enabled == false)  return;
		try {
			Throwable throwable = new Throwable();
			StackTraceElement[] ste = throwable.getStackTrace();
			for(int i = 0 ; i < ste.length ; i++) {
				if(className.equals(ste[i].getClassName())) {
					continue;
				}
				// Also skips frames in any class whose method name matches a method declared here,
				// so such a caller is passed over.
				if(methodNames.contains(ste[i].getMethodName())) {
					continue;
				}
				String clsName = ste[i].getClassName();
				int index = clsName.lastIndexOf(".");
				clsName = clsName.substring(index + 1);
				Log.i(clsName,ste[i].getMethodName() + ":" + ste[i].getLineNumber() + "_" + prefix);	
				break;
			}
		} catch (Exception e) {
			// DO NOTHING
		}
	}
}
