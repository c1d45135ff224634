/*
 * A tray entry; only its user is read.
 */
package model;

public class StoryItem {
    private User user;

    public User getUser() {
        return user;
    }
}
