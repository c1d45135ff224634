/*
 * Main screen holding the story and gallery parts laid out in activity_core.
 */
package story.photo.videoinstagramdownloader.Activity;

import android.app.Activity;
import android.os.Bundle;

import api.StoryApi;
import story.photo.videoforinstagramdownloader.R;
import util.PreferencesHelper;

/** The launcher; storyApi is at the "base_url" setting. */
public class CoreActivity extends Activity {
    public StoryApi storyApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, which can create the fragments, so
        // storyApi exists before any of them asks for it. With no stored setting it points at the
        // public site.
        storyApi = new StoryApi(PreferencesHelper.getInstance(this).prefs.getString("base_url", "https://www.instagram.com/"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core);
    }
}
