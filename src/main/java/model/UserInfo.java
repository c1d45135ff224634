/*
 * The parsed users/{id}/info reply, wrapping its user object.
 */
package model;

public class UserInfo {
    private User user;

    public User getUser() {
        return user;
    }
}
