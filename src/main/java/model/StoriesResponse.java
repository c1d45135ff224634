/*
 * The parsed reels_tray reply; getItems returns its tray array.
 */
package model;

import java.util.ArrayList;

public class StoriesResponse {
    private ArrayList<StoryItem> tray;

    public ArrayList<StoryItem> getItems() {
        return tray;
    }
}
