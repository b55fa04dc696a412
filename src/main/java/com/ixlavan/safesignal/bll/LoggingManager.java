/*
 * Appends timestamped lines to one file in the app's files directory and reads the whole file
 * back. Each message also goes to Logcat.
 */
package com.ixlavan.safesignal.bll;

import android.util.Log;

import com.ixlavan.AlertmediaModuleModule;
import com.ixlavan.safesignal.MyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/** The module's log file, which the location and session code write and readLog returns. */
public class LoggingManager {
    private static final String TAG = "LoggingManager";
    private static final String LOG_FILE = "safesignal.log";

    private static File logFile() {
        // Resolved on each call from the module's application context, so logging needs that
        // context to exist.
        return new File(AlertmediaModuleModule.getModuleApplicationContext().getFilesDir(), LOG_FILE);
    }

    /**
     * Both methods lock the class, so readLog never reads a half-written line.
     */
    public static synchronized void log(String message) {
        Log.i(TAG, message);
        // true opens the file in append mode. A write failure is only reported to Logcat, and the
        // message is lost from the file.
        try (FileWriter writer = new FileWriter(logFile(), true)) {
            writer.write(MyUtil.getFormattedDate(System.currentTimeMillis()) + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "log", e);
        }
    }

    /** The log's text, "" when nothing was logged. */
    public static synchronized String readLog() {
        File file = logFile();
        if (!file.exists()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // readLine strips line endings, so each line gets a '\n' added back.
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException e) {
            Log.e(TAG, "readLog", e);
            return "";
        }
    }
}
