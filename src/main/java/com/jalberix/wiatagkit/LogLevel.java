/*
 * Three logging levels; MessageManager.setLogLevel stores the chosen one statically.
 */
package com.jalberix.wiatagkit;

public enum LogLevel {
    LOG_LEVEL_VERBOSE,
    LOG_LEVEL_INFO,
    LOG_LEVEL_DISABLED
}
