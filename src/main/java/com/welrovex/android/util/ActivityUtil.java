/*
 * Simulates a press of the system back key by running the shell input command as a separate
 * process.
 */
package com.welrovex.android.util;

import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

public class ActivityUtil {
	/**
	 * @Description 调用系统自带返回键
	 */
	public static void onBack(){
        String keyCommand = "input keyevent " +
            KeyEvent.KEYCODE_BACK;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(keyCommand);
        } catch (IOException e) {
            // If the process cannot be started, the error is only logged, and the caller gets no
            // signal.
            Log.e("Exception when doBack", e.toString());
        }
	}
}
