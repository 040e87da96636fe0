/*
 * Carries one user's profile values exactly as they are passed to the constructor. Only username,
 * picture and messages_read can be read from outside, and messages_read is the one value that can
 * change after construction.
 */
package mmg.jalaviation.Object;

/**
 * The profile part of a logged-in User, as the login reply gives it.
 */
public class UserDetails {
    private int id;
    /**
     * Timestamps such as created and modified are kept as the strings given, with no parsing or
     * checking of their format.
     */
    private String username, first_name, last_name, email, facebook_id, weibo_id, picture, role,
            created, modified, messages_read, created_by, modified_by;

    /**
     * Each argument is stored unchanged, and no check is made, so a null argument is kept as null.
     */
    public UserDetails(int id, String username, String first_name, String last_name, String email,
                       String facebook_id, String weibo_id, String picture, String role, String created,
                       String modified, String messages_read, String created_by, String modified_by) {
        this.id = id;
        this.username = username;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.facebook_id = facebook_id;
        this.weibo_id = weibo_id;
        this.picture = picture;
        this.role = role;
        this.created = created;
        this.modified = modified;
        this.messages_read = messages_read;
        this.created_by = created_by;
        this.modified_by = modified_by;
    }

    public String getUsername() {
        return username;
    }

    public String getPicture() {
        return picture;
    }

    public String getMessages_read() {
        return messages_read;
    }

    public void setMessages_read(String messages_read) {
        this.messages_read = messages_read;
    }
}
