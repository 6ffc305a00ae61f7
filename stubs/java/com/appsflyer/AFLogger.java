// Stand-in for the AppsFlyer SDK's AFLogger: its log levels.
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        VERBOSE
    }
}
