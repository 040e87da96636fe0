/*
 * Pairs a UserDetails object with a UserAccessToken.
 */
package mmg.jalaviation.Object;

public class User {
    /**
     * Both fields have package access, so other classes in this package can read or replace them
     * without the getters.
     */
    UserDetails userDetails;
    UserAccessToken accessToken;

    public User(UserDetails userDetails, UserAccessToken accessToken) {
        this.userDetails = userDetails;
        this.accessToken = accessToken;
    }

    public UserAccessToken getAccessToken() {
        return accessToken;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
