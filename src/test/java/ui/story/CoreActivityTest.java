/*
 * Runs the app under Robolectric against a local PhotoService on a free port, with downloads going
 * to a temporary folder. Each test builds CoreActivity and drives its two fragments through their
 * binding views. It waits for background HTTP threads with await. Sign-in is covered both through
 * the WebView page and by copying the service's cookies straight into preferences.
 */
package ui.story;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import service.PhotoService;
import story.photo.videoforinstagramdownloader.R;
import story.photo.videoinstagramdownloader.Activity.*;
import util.*;

@RunWith(RobolectricTestRunner.class)
public class CoreActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final SharedPreferences prefs = PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).prefs;
    private PhotoService service;
    private String base;
    private CoreActivity activity;
    private DownloadStoryFragment story;
    private GalleryFragment gallery;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the one chosen.
        service = new PhotoService(0, new File("src/test/resources/data"));
        base = "http://localhost:" + service.server.getAddress().getPort() + "/";
        // Stored before start(), so CoreActivity points its StoryApi at the local service.
        prefs.edit().putString("base_url", base).apply();
        AppUtils.downloadPath = folder.getRoot() + "/";
    }

    @After
    public void tearDown() {
        service.server.stop(0);
    }

    @Test
    public void startShowsBothPartsAndTheServiceButtonOpensIt() {
        start();
        assertTrue(story.isVisible() && gallery.isVisible());
        assertEquals(base, story.apiService.baseUrl);
        // The gallery's button opens the public site, not the configured base.
        gallery.binding.instagramButton.performClick();
        assertEquals("http://instagram.com/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void signInStoresTheSessionAndTurnsToTheStories() throws Exception {
        start();
        assertEquals(GONE, story.binding.contentLayout.getVisibility());
        story.binding.loginButton.performClick();
        // A cancelled sign-in must not open the progress dialog.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(story.progressDialog);

        story.binding.loginButton.performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Builds the sign-in page from the launched intent and puts the service's cookies into
        // CookieManager. It then calls onPageFinished by hand, because the WebView loads no page
        // here.
        for (String cookie : session()) {
            CookieManager.getInstance().setCookie(base, cookie);
        }
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, base);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The content shows as soon as the session is stored, before the result reaches the
        // fragment.
        assertEquals(VISIBLE, story.binding.contentLayout.getVisibility());
        assertTrue(prefs.getBoolean("IsInstaLogin", false) && prefs.getString("user_id", "").equals("carol"));

        // Delivering the OK makes the fragment fetch the account behind a progress dialog.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(story.progressDialog.isShowing());
        await(() -> !story.progressDialog.isShowing());
        // Signing in stores the full name and, as the picture, the URL of the account's first
        // story item.
        assertEquals("Carol King " + base + "media/carol/c.jpg", prefs.getString("full_name", "") + " " + prefs.getString("profile_picture", ""));
        assertEquals("Login Complete", ShadowToast.getTextOfLatestToast());
        await(() -> story.storyAdapter != null);
    }

    @Test
    public void trayListsTheFollowedAccountsAndSearchFiltersIt() throws Exception {
        signedIn();
        // The tray holds two accounts: every data account except the signed-in one.
        assertEquals(2, story.binding.storyRecyclerView.getChildCount());
        // Search ignores case and matches within user names, as "LIC" shows, or within full names,
        // as "bob stone" shows. Empty text brings every account back.
        story.binding.searchEditText.setText("LIC");
        assertEquals("alice", story.storyAdapter.items.get(0).getUser().getUsername());
        assertEquals(1, story.binding.storyRecyclerView.getChildCount());
        story.binding.searchEditText.setText("bob stone");
        assertEquals("bob", story.storyAdapter.items.get(0).getUser().getUsername());
        story.binding.searchEditText.setText("");
        assertEquals(2, story.binding.storyRecyclerView.getChildCount());
    }

    @Test
    public void trayRefusedOrOfflineEndsWithoutProgressBar() throws Exception {
        // Marked signed in with no session stored, so the service answers the tray with 403. The
        // progress bar must still go away.
        prefs.edit().putBoolean("IsInstaLogin", true).apply();
        start();
        story.refreshStories();
        assertEquals(VISIBLE, story.binding.progressBar.getVisibility());
        await(() -> story.binding.progressBar.getVisibility() == GONE);
        assertNull(story.storyAdapter);

        // With no active network, refreshStories shows the no-connection toast and leaves the
        // progress bar hidden.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        story.refreshStories();
        assertEquals(activity.getString(R.string.no_net_conn), ShadowToast.getTextOfLatestToast());
        assertEquals(GONE, story.binding.progressBar.getVisibility());
    }

    @Test
    public void pickedItemsOfAnAccountDownloadIntoTheGallery() throws Exception {
        signedIn();
        // Opening the first account lists its two story items as check boxes.
        story.binding.storyRecyclerView.getChildAt(0).performClick();
        await(() -> story.binding.userRecyclerView.getChildCount() == 2);
        // Ticking shows the download button; unticking the only item hides it as INVISIBLE, not
        // GONE.
        story.binding.userRecyclerView.getChildAt(0).performClick();
        assertEquals(VISIBLE, story.binding.downloadButton.getVisibility());
        story.binding.userRecyclerView.getChildAt(0).performClick();
        assertEquals(INVISIBLE, story.binding.downloadButton.getVisibility());

        story.binding.userRecyclerView.getChildAt(0).performClick();
        story.binding.userRecyclerView.getChildAt(1).performClick();
        // Both items download into the temporary folder and the gallery reloads; together they
        // hold the 10 bytes served.
        story.binding.downloadButton.performClick();
        await(() -> gallery.mediaItems.size() == 2);
        assertEquals(10, gallery.mediaItems.get(0).file.length() + gallery.mediaItems.get(1).file.length());
    }

    @Test
    public void galleryListsNewestFirstAndDeletesThePickedOnYesOnly() throws Exception {
        // "dcba".indexOf times 1000 gives d 0, c 1000, b 2000 and a 3000 ms, so newest first reads
        // a, b, c, d.
        for (String name : new String[] {"b", "d", "a", "c"}) {
            folder.newFile(name).setLastModified("dcba".indexOf(name) * 1000);
        }
        start();
        assertEquals(3, gallery.binding.galleryRecyclerView.getColumnCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("abcd".charAt(i) + "", gallery.mediaItems.get(i).file.getName());
        }
        // Ticks a and b, the two newest files.
        gallery.binding.galleryRecyclerView.getChildAt(0).performClick();
        gallery.binding.galleryRecyclerView.getChildAt(1).performClick();
        gallery.binding.deleteButton.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("(2)"));
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, folder.getRoot().list().length);
        gallery.binding.deleteButton.performClick();
        // Yes removes both files and their rows, then the delete button hides.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, gallery.mediaItems.size());
        assertFalse(new File(folder.getRoot(), "a").exists() || new File(folder.getRoot(), "b").exists());
        assertEquals("Delete complete!", ShadowToast.getTextOfLatestToast());
        assertEquals(GONE, gallery.binding.deleteButton.getVisibility());
    }

    /**
     * Builds and resumes CoreActivity, then finds both fragments by their layout ids.
     */
    private void start() {
        activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        story = (DownloadStoryFragment) activity.getFragmentManager().findFragmentById(R.id.story_fragment);
        gallery = (GalleryFragment) activity.getFragmentManager().findFragmentById(R.id.gallery_fragment);
    }

    private List<String> session() throws Exception {
        // The service sets both session cookies for a known user name. The JDK server capitalises
        // only the first letter of header names, hence "Set-cookie".
        return new URL(base + "accounts/login/?username=carol").openConnection().getHeaderFields().get("Set-cookie");
    }

    private void signedIn() throws Exception {
        for (String cookie : session()) {
            // Splits "sessionid=abc" into name and value; any other cookie is taken as ds_user_id.
            String[] pair = cookie.split("[=;]");
            prefs.edit().putString(pair[0].equals("sessionid") ? "session_id" : "user_id", pair[1]).putBoolean("IsInstaLogin", true).apply();
        }
        start();
        await(() -> story.storyAdapter != null);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles a second of main-looper time so work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds, letting posted results land while
        // background threads work. The final assert fails if time runs out.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
