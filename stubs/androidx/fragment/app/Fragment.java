package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

import java.util.function.IntConsumer;

/** Stand-in for AndroidX's Fragment: the platform's, handing result codes to resultListener. */
public class Fragment extends android.app.Fragment {
    public IntConsumer resultListener;

    public Activity j() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to resultListener; AndroidX's default does nothing.
        resultListener.accept(resultCode);
    }
}
