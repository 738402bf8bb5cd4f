// Stand-in for com.google.android.gms.analytics.Logger (Google Analytics): the log level of the
// analytics library (0 verbose, 1 info, 2 warning, 3 error).
package com.google.android.gms.analytics;

public final class Logger {
    private int logLevel = 2;

    Logger() {
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
