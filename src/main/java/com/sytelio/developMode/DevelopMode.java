package com.sytelio.developMode;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Develop mode: while the config says debug, the network records are logged and the latest
 * MAX_LOGS kept.
 */
public class DevelopMode {
    private static final int MAX_LOGS = 100;
    private static final DevelopMode instance = new DevelopMode();
    private final List<LogModel> mLogs = new ArrayList<>();
    private DevelopConfig mConfig;

    public static DevelopMode getInstance() {
        return instance;
    }

    public void InitializationConfig(DevelopConfig config) {
        mConfig = config;
    }

    public synchronized void addLog(LogModel log) {
        if (mConfig == null || !mConfig.isDebug() || log == null) {
            return;
        }
        Log.d("DevelopMode", log.toString());
        mLogs.add(log);
        if (mLogs.size() > MAX_LOGS) {
            mLogs.remove(0);
        }
    }

    /**
     * The kept records, oldest first.
     */
    public synchronized List<LogModel> getLogs() {
        return new ArrayList<>(mLogs);
    }
}
