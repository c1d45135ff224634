/*
 * Reloads the story tray; the test calls it on the story fragment.
 */
package listener;

public interface StoryListener {
    void refreshStories();
}
