/* Stand-in for the sign-in service's game SDK: the listener that its calls answer. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T msg);
}
