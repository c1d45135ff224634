/*
 * Pairs the info and reel_media replies for one account, built by StoryApi.fetchUserInfo after
 * both requests succeed.
 */
package model;

public class UserInfoResponse {
    private final UserInfo userInfo;
    private final ReelMedia media;

    public UserInfoResponse(UserInfo userInfo, ReelMedia media) {
        this.userInfo = userInfo;
        this.media = media;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ReelMedia getMedia() {
        return media;
    }
}
