/*
 * Holds the story screen's views. ViewBindingInflater fills each field from the R.id of the same
 * name, so renaming a field breaks that lookup.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

public class FragmentDownloadStoryBinding {
    public View root;
    public View loginLayout;
    public View contentLayout;
    public View loginButton;
    public EditText searchEditText;
    public View progressBar;
    public RecyclerView storyRecyclerView;
    public RecyclerView userRecyclerView;
    public View downloadButton;
}
