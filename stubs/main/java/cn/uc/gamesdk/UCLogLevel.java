/* Stand-in for the sign-in service's game SDK: its log levels. */
package cn.uc.gamesdk;

public enum UCLogLevel {
    DEBUG
}
