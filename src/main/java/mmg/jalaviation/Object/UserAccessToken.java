/*
 * Holds one token record: user id, token string, created and modified strings, and its own id, all
 * fixed at construction.
 */
package mmg.jalaviation.Object;

public class UserAccessToken {
    private int user_id;
    private String token_string, created, modified;
    private int id;


    /**
     * user_id comes first and the record's own id last; both are int, so swapping them still
     * compiles.
     */
    public UserAccessToken(int user_id, String token_string, String created, String modified, int id) {
        this.user_id = user_id;
        this.token_string = token_string;
        this.created = created;
        this.modified = modified;
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getToken_string() {
        return token_string;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public int getId() {
        return id;
    }
}
