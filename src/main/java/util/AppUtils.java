/*
 * Helpers for the download flow: a connectivity check, short toasts, and a chain that saves story
 * media into downloadPath. downloadFiles fetches one URL per background thread and posts the next
 * step back to the main thread. Files therefore arrive one at a time, in order, and the gallery
 * reloads only after the last.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import listener.GalleryListener;
import story.photo.videoforinstagramdownloader.R;

public class AppUtils {
    public static String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/StoryDownloader/";
    public static boolean useMediaStore = false;
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void prepareDownload(Activity activity) {
        new File(downloadPath).mkdirs();
        showMessage(activity, "Download started");
    }

    /** Saves urls[index] off the main thread, then the next; after the last, reloads the gallery. */
    public static void downloadFiles(String[] urls, int index, String taskId, Context context) {
        // An index equal to the length ends the chain, so an empty array finishes at once without
        // starting a thread.
        if (index == urls.length) {
            showMessage(context, "Download complete");
            ((GalleryListener) ((Activity) context).getFragmentManager().findFragmentById(R.id.gallery_fragment)).refreshGallery();
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(urls[index]).openStream()) {
                // The name joins taskId, index and the URL's last path segment, so task t, index 1
                // and .../b.mp4 give t_1_b.mp4. Files.copy throws if that name already exists, and
                // the catch only logs it.
                Files.copy(in, new File(downloadPath, taskId + "_" + index + "_" + Uri.parse(urls[index]).getLastPathSegment()).toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted even after a failure, so one bad URL moves on to the next instead of stopping
            // the chain.
            handler.post(() -> downloadFiles(urls, index + 1, taskId, context));
        }).start();
    }
}
