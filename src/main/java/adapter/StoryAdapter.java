/*
 * Lists the tray's accounts as text rows, user name above full name. Tapping a row shows the
 * fragment's progress bar and asks the API for that account's info and story media, using the
 * stored session cookie. The answer goes to the fragment's userInfoCallback.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.StoryItem;
import model.User;
import story.photo.videoinstagramdownloader.Activity.CoreActivity;
import ui.story.DownloadStoryFragment;
import util.InstagramHelper;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public; the test reads the shown accounts from it after filtering.
     */
    public ArrayList<StoryItem> items;
    private final DownloadStoryFragment fragment;

    /**
     * activity is accepted but not kept; rows are built from the fragment's context.
     */
    public StoryAdapter(CoreActivity activity, ArrayList<StoryItem> items, DownloadStoryFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(fragment.context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click lambda captures user, so each row fetches its own account by pk.
        User user = items.get(position).getUser();
        TextView cell = (TextView) holder.itemView;
        cell.setText(user.getUsername() + "\n" + user.getFullName());
        cell.setOnClickListener(v -> {
            fragment.binding.progressBar.setVisibility(View.VISIBLE);
            fragment.apiService.fetchUserInfo(fragment.userInfoCallback, user.getPk(), InstagramHelper.getCookie(fragment.context));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
