/*
 * AppUtils.downloadFiles calls refreshGallery on the gallery fragment once every download has
 * finished.
 */
package listener;

public interface GalleryListener {
    void refreshGallery();
}
