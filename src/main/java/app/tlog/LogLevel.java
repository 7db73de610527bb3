/*
 * Log levels from most to least severe; setLogLevel passes the constant's name.
 */
package app.tlog;

/**
 * 日志级别枚举类
 */
public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, VERBOSE
}
