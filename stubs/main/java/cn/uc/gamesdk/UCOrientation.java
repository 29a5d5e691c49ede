/* Stand-in for the sign-in service's game SDK: the screen orientations it draws in. */
package cn.uc.gamesdk;

public enum UCOrientation {
    LANDSCAPE
}
