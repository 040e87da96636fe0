/*
 * Holds the id, username and picture URL string of a user attached to a Sharings record, set once
 * by the constructor and read through getters.
 */
package mmg.jalaviation.Object;

public class SharingsCreateUser {
    private int id;
    private String username, pictureURL;

    public SharingsCreateUser(int id, String username, String pictureURL) {
        this.id = id;
        this.username = username;
        this.pictureURL = pictureURL;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPictureURL() {
        return pictureURL;
    }
}
