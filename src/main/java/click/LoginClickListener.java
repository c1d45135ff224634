/*
 * Opens the sign-in page in LoginActivity for a result. On RESULT_OK it shows a "Signing in..."
 * dialog, then fetches the stored user's info and story media with the saved session cookie. The
 * answer goes to the fragment's loginCallback.
 */
package click;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import story.photo.videoinstagramdownloader.Activity.LoginActivity;
import ui.story.DownloadStoryFragment;
import util.InstagramHelper;
import util.PreferencesHelper;

public class LoginClickListener implements View.OnClickListener {
    private final DownloadStoryFragment fragment;

    public LoginClickListener(DownloadStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, LoginActivity.class).putExtra("url", fragment.apiService.baseUrl + "accounts/login/");
        // Any other result, such as RESULT_CANCELED from backing out, shows no dialog and fetches
        // nothing.
        fragment.activityResultLauncher.launch(intent, result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                fragment.progressDialog = ProgressDialog.show(fragment.context, null, "Signing in...");
                fragment.apiService.fetchUserInfo(fragment.loginCallback, PreferencesHelper.getInstance(fragment.context).prefs.getString("user_id", ""), InstagramHelper.getCookie(fragment.context));
            }
        });
    }
}
