/*
 * An account parsed from JSON. The underscore naming policy fills fullName from full_name and
 * profilePicUrl from profile_pic_url.
 */
package model;

public class User {
    private String pk;
    private String username;
    private String fullName;
    private String profilePicUrl;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }
}
