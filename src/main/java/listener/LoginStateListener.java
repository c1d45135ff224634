/*
 * Called through InstagramHelper's LoginListener after a new session is stored.
 */
package listener;

public interface LoginStateListener {
    void checkLoginChange();
}
