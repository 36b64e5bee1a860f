package com.welleria.anatomymaster.common.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.welleria.anatomymaster.common.log.AliLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

/**
 * Captures the app's logcat output to <external files>/log/logcat.log so it can be sent for
 * support.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private static File logFile;
    private Thread logDumper;

    public static void init(Context context) {
        File dir = new File(context.getExternalFilesDir("").getAbsolutePath(), "log");
        if (!dir.exists()) dir.mkdirs();
        logFile = new File(dir, "logcat.log");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            if (logFile == null) init(context);
            instance = new LogcatHelper();
        }
        return instance;
    }

    /**
     * Starts one background reader of `logcat -v time`, appending each line to the current log
     * file.
     */
    public synchronized void start() {
        if (logDumper != null) return;
        logDumper = new Thread(() -> {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Files.write(logFile.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                }
            } catch (IOException e) {
                Log.e("LogcatHelper", "logcat failed", e);
            }
        }, "LogcatHelper");
        logDumper.setDaemon(true);
        logDumper.start();
    }

    /**
     * Sends the captured log as one record for the member and token; the callback gets true when
     * a log was sent and false when nothing was captured.
     */
    public void sendLogMessage(Context context, String mbId, String token, Callback callback) {
        if (logFile == null || !logFile.exists()) {
            callback.invoke(false);
            return;
        }
        try {
            HashMap<String, Object> log = new HashMap<>();
            log.put("mbId", mbId);
            log.put("token", token);
            log.put("log", new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8));
            AliLogUtils.getInstance(context).sendLog(log);
            callback.invoke(true);
        } catch (IOException e) {
            Log.e("LogcatHelper", "read log failed", e);
            callback.invoke(false);
        }
    }
}
