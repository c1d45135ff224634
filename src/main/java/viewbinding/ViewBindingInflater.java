/*
 * Inflates either fragment layout and fills its binding class by reflection. Every public field is
 * paired with the R.id constant of the same name.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import databinding.FragmentDownloadStoryBinding;
import databinding.FragmentGalleryViewBinding;
import story.photo.videoforinstagramdownloader.R;

/** Returns the layout's binding: each field holds the view of its id. */
public class ViewBindingInflater {
    public static Object inflate(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attach) {
        View root = inflater.inflate(layoutId, container, attach);
        // Any layout other than fragment_download_story gets the gallery binding.
        Object binding = layoutId == R.layout.fragment_download_story ? new FragmentDownloadStoryBinding() : new FragmentGalleryViewBinding();
        try {
            for (Field field : binding.getClass().getFields()) {
                // A field with no matching R.id constant throws, wrapped below as
                // IllegalStateException. An id that is missing from the layout leaves its field
                // null.
                field.set(binding, root.findViewById(R.id.class.getField(field.getName()).getInt(null)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return binding;
    }
}
