/*
 * Check-box rows for one account's story items, labelled by type and one-based position, so a
 * video at position 0 reads "Video 1". The URLs of ticked items are handed to the fragment after
 * every change.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.MediaItem;
import model.UserInfo;
import story.photo.videoinstagramdownloader.Activity.CoreActivity;
import ui.story.DownloadStoryFragment;

public class UserListAdapter extends CheckableAdapter<MediaItem> {
    private final DownloadStoryFragment fragment;
    /**
     * URLs in tick order; unticking removes the first equal entry.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * activity and userInfo are accepted but not kept.
     */
    public UserListAdapter(Context context, CoreActivity activity, ArrayList<MediaItem> items, UserInfo userInfo, DownloadStoryFragment fragment) {
        super(context, items);
        this.fragment = fragment;
    }

    @Override
    String label(MediaItem item, int position) {
        return (item.isVideo() ? "Video " : "Photo ") + (position + 1);
    }

    @Override
    void check(MediaItem item, boolean isChecked) {
        if (isChecked) {
            selectedPaths.add(item.getUrl());
        } else {
            selectedPaths.remove(item.getUrl());
        }
        // This adapter's own list is passed on every change.
        fragment.setSelectedPaths(selectedPaths);
    }
}
