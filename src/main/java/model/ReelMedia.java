/*
 * The parsed reel_media reply; items is null when the key is absent.
 */
package model;

import java.util.ArrayList;

public class ReelMedia {
    private ArrayList<MediaItem> items;

    public ArrayList<MediaItem> getItems() {
        return items;
    }
}
