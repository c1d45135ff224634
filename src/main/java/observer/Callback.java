/*
 * StoryApi calls these on the main thread; onComplete follows only onResult.
 */
package observer;

public interface Callback<T> {
    void onResult(T result);

    void onError(Throwable e);

    void onComplete();
}
