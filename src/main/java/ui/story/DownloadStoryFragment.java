/*
 * Shows either a login prompt or the story browser, chosen by the stored "IsInstaLogin"
 * preference. When that flag is set, it fetches stories with the saved cookie, and storiesCallback
 * puts the returned items in a one-column list. The search box narrows that list by user name, and
 * the download button sends the paths chosen so far to AppUtils. isInstaLoggedIn remembers which
 * branch setupView last took, so checkLoginChange can rebuild the screen when the preference
 * changes; loginCallback also rebuilds it once a login finishes.
 */
package ui.story;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import adapter.StoryAdapter;
import adapter.UserListAdapter;

import story.photo.videoinstagramdownloader.Activity.CoreActivity;

import model.StoriesResponse;
import model.StoryItem;
import model.UserInfoResponse;

import util.AppUtils;
import util.IntentLauncher;
import util.InstagramHelper;
import util.PreferencesHelper;

import api.StoryApi;
import databinding.FragmentDownloadStoryBinding;
import result.ActivityResult;
import click.LoginClickListener;
import viewbinding.ViewBindingInflater;
import listener.LoginStateListener;
import listener.StoryListener;
import observer.Callback;

public class DownloadStoryFragment extends Fragment implements StoryListener, LoginStateListener, InstagramHelper.LoginListener {
    /**
     * Compared with the selected-path count in setSelectedPaths.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Registered while the fragment object is being constructed, before any lifecycle callback
     * runs.
     */
    public final IntentLauncher<Intent, ActivityResult> activityResultLauncher = IntentLauncher.register(this);
    public FragmentDownloadStoryBinding binding;
    public CoreActivity activity;
    public Context context;
    public StoryApi apiService;
    public ProgressDialog progressDialog;
    /**
     * Holds the "IsInstaLogin" value that setupView last acted on; checkLoginChange compares the
     * preference against it.
     */
    public boolean isInstaLoggedIn = false;
    public UserListAdapter userAdapter;
    public StoryAdapter storyAdapter;
    /**
     * The full, unfiltered result of the last story fetch; filter reads it but never changes it,
     * so each new search starts from every item.
     */
    public ArrayList<StoryItem> storyItems;
    /**
     * Stays null until setSelectedPaths is first called; the download click turns it into an
     * array.
     */
    public ArrayList<String> selectedPaths;

    public DownloadStoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the object is a CoreActivity. apiService is
        // read from it only once here, so a later change to activity.storyApi is not picked up.
        this.activity = (CoreActivity) j();
        this.context = activity;
        this.apiService = activity.storyApi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentDownloadStoryBinding) ViewBindingInflater.inflate(inflater, story.photo.videoforinstagramdownloader.R.layout.fragment_download_story, container, false);
        // setupView reads binding, so it must run after the inflate above.
        setupView();
        return binding.root;
    }

    @Override
    public void refreshStories() {
        // Called through StoryListener to run the same fetch again.
        loadStories();
    }

    /**
     * Can run more than once, from onCreateView, checkLoginChange and a finished login, and it
     * picks the visible layout from the preference each time.
     */
    public void setupView() {
        InstagramHelper.setLoginListener(context, this);
        if (!PreferencesHelper.getInstance(activity).prefs.getBoolean("IsInstaLogin", false)) {
            isInstaLoggedIn = false;
            binding.loginLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            // Logged-out branch: only the login layout is shown, and the button starts the login
            // flow.
            binding.loginButton.setOnClickListener(new LoginClickListener(this));
        } else {
            isInstaLoggedIn = true;
            // Sets the progress bar and starts the fetch; the list is filled later by
            // storiesCallback.
            loadStories();
            binding.loginLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            // Stories use a one-column grid and users a three-column grid; nested scrolling is off
            // for both lists.
            LinearLayoutManager story_manager = new GridLayoutManager(context, 1);
            binding.storyRecyclerView.setLayoutManager(story_manager);
            binding.storyRecyclerView.setNestedScrollingEnabled(false);
            story_manager.m1(0);
            LinearLayoutManager user_manager = new GridLayoutManager(context, 3);
            binding.userRecyclerView.setLayoutManager(user_manager);
            binding.userRecyclerView.setNestedScrollingEnabled(false);
            user_manager.m1(1);

            binding.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged does any work, so the list is filtered again after
                    // every edit.
                    filter(s.toString());
                }
            });

            binding.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is the current time in milliseconds as a decimal string, so two taps
                    // within the same millisecond get the same id.
                    String task_id = "" + System.currentTimeMillis();
                    AppUtils.prepareDownload(activity);
                    // The array is sized to the list and passed with a start index of 0.
                    AppUtils.downloadFiles(selectedPaths.toArray(new String[selectedPaths.size()]), 0, task_id, context);
                }
            });

        }
    }

    public void checkLoginChange() {
        // Rebuilds the view only when the stored flag differs from the branch last shown;
        // otherwise it does nothing.
        if (PreferencesHelper.getInstance(activity).prefs.getBoolean("IsInstaLogin", false) != isInstaLoggedIn){
            setupView();
        }
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
        // Either test is true only for an empty list. INVISIBLE keeps the button's layout space,
        // where GONE would remove it.
        if (selectedPaths.isEmpty()||selectedPaths.size()==ZERO_VALUE) {
            binding.downloadButton.setVisibility(View.INVISIBLE);
        } else {
            binding.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    public void loadStories() {
        // Any exception from the network check or the fetch is printed and swallowed. With no
        // network a message is shown; with a null apiService nothing happens and the progress bar
        // stays as it was.
        try {
            if (new AppUtils(activity).isNetworkAvailable()) {
                if (apiService != null) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    apiService.fetchStories(storiesCallback, InstagramHelper.getCookie(activity));
                }
            } else {
                AppUtils.showMessage(activity, activity.getResources().getString(story.photo.videoforinstagramdownloader.R.string.no_net_conn));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 回调
    public Callback<UserInfoResponse> loginCallback = new Callback<UserInfoResponse>() {
        @Override
        public void onComplete() {
            // Only acts while a dialog exists and is showing, so a second completion does not show
            // the message or rebuild the view again.
            if (progressDialog != null){
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                    AppUtils.showMessage(activity, "Login Complete");
                    setupView();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (progressDialog != null){
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            e.printStackTrace();
        }

        @Override
        public void onResult(UserInfoResponse response) {
            try{
                // A null anywhere in this chain is caught below, and then neither preference is
                // written.
                String fullName = response.getUserInfo().getUser().getFullName();
                String profilePic = response.getUserInfo().getUser().getProfilePicUrl();
                PreferencesHelper.getInstance(activity).prefs.edit().putString("full_name", fullName).apply();
                PreferencesHelper.getInstance(activity).prefs.edit().putString("profile_picture", profilePic).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 回调
    public Callback<StoriesResponse> storiesCallback = new Callback<StoriesResponse>() {
        @Override
        public void onComplete() {
            binding.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            binding.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onResult(StoriesResponse response) {
            binding.storyRecyclerView.setVisibility(View.VISIBLE);
            try {
                // Each result replaces storyItems and builds a new adapter, so an active search
                // text is not applied again until the next edit.
                storyItems = response.getItems();
                storyAdapter = new StoryAdapter(activity, storyItems, DownloadStoryFragment.this);
                binding.storyRecyclerView.setAdapter(storyAdapter);
                storyAdapter.a.b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 回调
    public Callback<UserInfoResponse> userInfoCallback = new Callback<UserInfoResponse>() {
        @Override
        public void onComplete() {
            binding.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            binding.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onResult(UserInfoResponse response) {
            binding.storyRecyclerView.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
            try {
                // Any exception while reading the response or building the adapter is printed, and
                // the grid keeps its previous adapter.
                userAdapter = new UserListAdapter(context, activity, response.getMedia().getItems(), response.getUserInfo(), DownloadStoryFragment.this);
                binding.userRecyclerView.setAdapter(userAdapter);
                userAdapter.a.b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * A case-insensitive substring match on username or full name. An empty text matches every
     * item, because every string contains "". For example, "ANN" matches the username "joanne".
     */
    private void filter(String text) {
        // Nothing to filter until the stories have loaded
        if (storyItems == null || storyAdapter == null) {
            return;
        }
        ArrayList<StoryItem> filteredList = new ArrayList<>();
        for (StoryItem item : storyItems) {
            if (item.getUser().getUsername().toLowerCase().contains(text.toLowerCase()) || item.getUser().getFullName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Assigns the filtered list to the adapter directly, while storyItems stays unchanged.
        storyAdapter.items = filteredList;
        storyAdapter.a.b();
    }
}
