/*
 * Lists saved images and videos in a three-column grid and lets the user delete the selected ones.
 * loadMediaFiles builds the list either from a MediaStore query or from the download folder,
 * depending on AppUtils.useMediaStore. After onCreateView, a confirmed delete or refreshGallery,
 * the list is loaded again and wrapped in a new adapter. The adapter is stored in a static field,
 * so every instance shares it.
 */
package ui.story;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import adapter.MediaGalleryAdapter;

import databinding.FragmentGalleryViewBinding;
import listener.GalleryListener;
import model.MediaFile;
import util.AppUtils;
import util.FileComparator;
import viewbinding.ViewBindingInflater;
import link.LinkOpener;

public class GalleryFragment extends Fragment implements GalleryListener {

    /**
     * Static, so it is shared by all instances and outlives them; each reload replaces it.
     */
    public static MediaGalleryAdapter galleryAdapter;
    public Activity activity;
    public Context context;
    public FragmentGalleryViewBinding binding;
    public ArrayList<MediaFile> mediaItems;
    /**
     * Starts empty; the delete dialog counts these items and deletes their files.
     */
    public ArrayList<MediaFile> selectedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = j();
        context=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentGalleryViewBinding) ViewBindingInflater.inflate(inflater, story.photo.videoforinstagramdownloader.R.layout.fragment_galery_view, container, false);
        LinearLayoutManager manager = new GridLayoutManager(context,3);
        binding.galleryRecyclerView.setLayoutManager(manager);
        binding.galleryRecyclerView.setNestedScrollingEnabled(false);
        manager.m1(1);

        mediaItems = loadMediaFiles();
        // With no media found, no adapter is set here and the grid stays empty.
        if (mediaItems.size() > 0) {
            galleryAdapter = new MediaGalleryAdapter(activity, mediaItems, GalleryFragment.this);
            galleryAdapter.g(true);
            binding.galleryRecyclerView.setAdapter(galleryAdapter);
            galleryAdapter.a.b();
        }

        binding.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener opens the site through LinkOpener, using the view's own context.
                LinkOpener.open("http://instagram.com/", v.getContext());
            }
        });

        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button does any work; "No" just closes the dialog.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ProgressDialog pd_delete = new ProgressDialog(context);
                                pd_delete.setMessage("Deleting...");
                                pd_delete.setCancelable(false);
                                pd_delete.show();

                                // Waits 100 ms per selected item, so 5 items wait 500 ms before
                                // the reload. The files themselves are deleted right away on this
                                // thread, before the wait starts.
                                long delayInMillis = selectedItems.size() * 100;
                                for (MediaFile mediaFile:selectedItems){
                                    // The boolean result of delete is not checked, so a file that
                                    // is not removed simply shows up again after the reload.
                                    mediaFile.file.delete();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        pd_delete.dismiss();
                                        AppUtils.showMessage(context,"Delete complete!");
                                        // Reloads from storage instead of removing entries from
                                        // the old list, so the grid shows what is actually on
                                        // disk.
                                        mediaItems = loadMediaFiles();
                                        galleryAdapter = new MediaGalleryAdapter(activity, mediaItems, GalleryFragment.this);
                                        galleryAdapter.g(true);
                                        binding.galleryRecyclerView.setAdapter(galleryAdapter);
                                        galleryAdapter.a.b();
                                        binding.deleteButton.setVisibility(View.GONE);
                                    }
                                }, delayInMillis);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                // The count comes from selectedItems at the moment the button is tapped.
                String message = "Are you sure want to delete ("+selectedItems.size()+ ") items? this item will delete permanently.";
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });
        return binding.root;
    }

    public void refreshGallery(){
        // Clears the old list first, which also empties it for the adapter that still holds it,
        // and only then replaces it with a fresh load.
        mediaItems.clear();
        mediaItems = loadMediaFiles();
        galleryAdapter = new MediaGalleryAdapter(activity, mediaItems, GalleryFragment.this);
        galleryAdapter.g(true);
        binding.galleryRecyclerView.setAdapter(galleryAdapter);
        galleryAdapter.a.b();
    }

    /**
     * Lists the images and videos from the media store, or else the files of the download folder.
     *
     * @return the media files found
     */
    public final ArrayList<MediaFile> loadMediaFiles() {
        // Chooses between the media store and a plain listing of AppUtils.downloadPath.
        if (AppUtils.useMediaStore) {
            ArrayList<MediaFile> data = new ArrayList<>();
            String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE};

            // Matches only image and video rows, and the sort order returns the newest additions
            // first.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

            Uri queryUri = MediaStore.Files.getContentUri("external");

            Cursor cursor = context.getContentResolver().query(
                    queryUri,
                    projection,
                    selection,
                    null,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

            // try-with-resources closes the cursor. Any exception, including one from a null
            // cursor, ends the loop and returns the rows read so far.
            try (cursor) {
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {

                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, column_index_data);
                    // Each row becomes a File built from the path in its DATA column.
                    File file = new File(cursor.getString(column_index_data));
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.isVideo = false;
                    mediaFile.file = file;
                    data.add(mediaFile);
                }
            } catch (Exception ex) {

            }

            return data;
        } else {
            ArrayList<MediaFile> data = new ArrayList<>();

            // listFiles returns null when the path is not a readable directory, and then the
            // method returns an empty list. Otherwise the files are ordered by FileComparator.
            File[] files = new File(AppUtils.downloadPath).listFiles();
            if (files != null)
                Arrays.sort(files, new FileComparator());

            if (files != null)
                for (File file : files) {
                    MediaFile f = new MediaFile();
                    f.isVideo = false;
                    f.file = file;
                    data.add(f);
                }

            return data;
        }
    }


}
