/* Stand-in for the sign-in service's game SDK: thrown when a call is given no listener. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
