/*
 * Starts an activity for a result from a fragment and wraps the returned code in an ActivityResult
 * for the callback. Each launch replaces the fragment's single resultListener, so only the latest
 * callback hears a result.
 */
package util;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

import result.ActivityResult;

public class IntentLauncher<I, O> {
    private final Fragment fragment;

    private IntentLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    public static IntentLauncher<Intent, ActivityResult> register(Fragment fragment) {
        return new IntentLauncher<>(fragment);
    }

    @SuppressWarnings("unchecked")
    public void launch(I input, Consumer<O> callback) {
        fragment.resultListener = resultCode -> callback.accept((O) new ActivityResult(resultCode));
        fragment.startActivityForResult((Intent) input, 0);
    }
}
