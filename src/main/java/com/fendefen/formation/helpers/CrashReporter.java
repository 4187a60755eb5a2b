/*
 * A single lazily made instance holds the handler. Each uncaught exception is written with its
 * time and thread name to CrashReport.txt in the app's files directory. The exception is then
 * passed on to defaultUHE when that is set.
 */
package com.fendefen.formation.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Writes an uncaught exception's stack trace to the crash report file (the one CrashReport clears)
 * and then hands the exception on to defaultUHE, the handler installed before this one.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final String CRASH_REPORT_FILENAME = "CrashReport.txt";

    private static CrashReporter instance;

    /**
     * Must be set to the earlier handler for the exception to go on past the report.
     */
    public Thread.UncaughtExceptionHandler defaultUHE;

    public Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            writeCrashReport(thread, throwable);
            if (defaultUHE != null) {
                defaultUHE.uncaughtException(thread, throwable);
            }
        }
    };

    private CrashReporter() {
    }

    /**
     * Synchronized so concurrent first calls still get one instance.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    private void writeCrashReport(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        File crashReportFile = new File(MyApplication.getContext().getFilesDir(), CRASH_REPORT_FILENAME);
        // FileWriter without append overwrites, so only the latest crash is kept.
        try (FileWriter writer = new FileWriter(crashReportFile)) {
            writer.write(new Date() + " thread " + thread.getName() + "\n" + stackTrace);
        } catch (IOException e) {
            // A failed write is only logged, so the exception still reaches defaultUHE.
            Log.e(TAG, "Crash report write failed: " + e);
        }
    }
}
