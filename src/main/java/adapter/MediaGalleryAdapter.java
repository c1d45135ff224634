/*
 * Check-box rows for the gallery's files, each labelled by its file name. Ticks are kept in the
 * fragment's selectedItems collection and shown through its delete button.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import model.MediaFile;
import ui.story.GalleryFragment;

public class MediaGalleryAdapter extends CheckableAdapter<MediaFile> {
    private final GalleryFragment fragment;

    public MediaGalleryAdapter(Activity activity, ArrayList<MediaFile> items, GalleryFragment fragment) {
        super(activity, items);
        this.fragment = fragment;
        // Every new adapter starts with nothing selected, since its rows start unticked.
        fragment.selectedItems.clear();
    }

    @Override
    String label(MediaFile mediaFile, int position) {
        return mediaFile.file.getName();
    }

    @Override
    void check(MediaFile mediaFile, boolean isChecked) {
        if (isChecked) {
            fragment.selectedItems.add(mediaFile);
        } else {
            fragment.selectedItems.remove(mediaFile);
        }
        // The button shows while at least one file is ticked and is hidden at zero.
        fragment.binding.deleteButton.setVisibility(fragment.selectedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
