/*
 * A saved file listed in the gallery, and whether it is a video.
 */
package model;

import java.io.File;

public class MediaFile {
    public File file;
    public boolean isVideo;
}
