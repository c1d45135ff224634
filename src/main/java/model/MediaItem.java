/*
 * One story item parsed from JSON. media_type 2 is a video and any other value a photo. getUrl
 * takes the first video version or the first image candidate to match.
 */
package model;

import java.util.ArrayList;

public class MediaItem {
    private int mediaType;
    private Versions imageVersions2;
    private ArrayList<Version> videoVersions;

    public boolean isVideo() {
        return mediaType == 2;
    }

    public String getUrl() {
        return isVideo() ? videoVersions.get(0).url : imageVersions2.candidates.get(0).url;
    }

    static class Versions {
        ArrayList<Version> candidates;
    }

    static class Version {
        String url;
    }
}
