/*
 * Holds the gallery screen's views, filled by ViewBindingInflater from ids that match the field
 * names.
 */
package databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FragmentGalleryViewBinding {
    public View root;
    public RecyclerView galleryRecyclerView;
    public View instagramButton;
    public View deleteButton;
}
