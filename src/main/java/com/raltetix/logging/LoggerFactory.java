package com.raltetix.logging;

/**
 * Hands out a Logger tagged with the simple name of the calling class.
 */
public class LoggerFactory {

    public static Logger getLogger() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String className = trace.length > 1 ? trace[1].getClassName() : LoggerFactory.class.getName();
        return new Logger(className.substring(className.lastIndexOf('.') + 1));
    }
}
