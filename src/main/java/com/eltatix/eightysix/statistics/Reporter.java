package com.eltatix.eightysix.statistics;

import com.eltatix.eightysix.U;
import com.eltatix.eightysix.applogger.AppLoggerAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands what the app reports to each analyser.
 */
public class Reporter {

    private final List<Analyser> mAnalysers = new ArrayList<>();

    /**
     * Makes the analysers and reports each uncaught exception to them before the handler that was
     * there before.
     */
    public void init() {
        mAnalysers.add(new AppLoggerAnalyser());
        // Taken before it is replaced, so the chain goes on to whatever was set before.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                for (Analyser analyser : mAnalysers) {
                    analyser.reportException(U.getContext(), e);
                }
                // With no earlier handler, the exception is only reported to the analysers.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
