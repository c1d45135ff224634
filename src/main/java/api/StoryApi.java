/*
 * Fetches JSON from the service under baseUrl and reports to a Callback on the main thread, with
 * each request on a new thread. Each get sends the given cookie and maps snake_case keys onto
 * camelCase fields, so full_name fills fullName. fetchUserInfo runs its two requests in turn on
 * one thread and pairs the results. An exception in either request reaches only onError, while
 * success calls onResult and then onComplete.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import model.ReelMedia;
import model.StoriesResponse;
import model.UserInfo;
import model.UserInfoResponse;
import observer.Callback;

public class StoryApi {
    public final String baseUrl;
    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    /**
     * Bound to the main looper, so callbacks run where they can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StoryApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void fetchStories(Callback<StoriesResponse> callback, String cookie) {
        enqueue(callback, () -> get("api/v1/feed/reels_tray/", cookie, StoriesResponse.class));
    }

    public void fetchUserInfo(Callback<UserInfoResponse> callback, String userId, String cookie) {
        enqueue(callback, () -> new UserInfoResponse(get("api/v1/users/" + userId + "/info/", cookie, UserInfo.class),
                get("api/v1/feed/user/" + userId + "/reel_media/", cookie, ReelMedia.class)));
    }

    private <T> void enqueue(Callback<T> callback, Callable<T> request) {
        new Thread(() -> {
            try {
                T result = request.call();
                handler.post(() -> {
                    callback.onResult(result);
                    callback.onComplete();
                });
            } catch (Exception e) {
                // onComplete is not called after an error.
                handler.post(() -> callback.onError(e));
            }
        }).start();
    }

    private <T> T get(String path, String cookie, Class<T> type) throws IOException {
        URLConnection connection = new URL(baseUrl + path).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        // getInputStream throws an IOException for an error status such as 403, and enqueue passes
        // it to onError.
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return gson.fromJson(reader, type);
        }
    }
}
