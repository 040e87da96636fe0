/*
 * Holds one sharing record: int ids for itself, its type and its category, an image URL with int
 * size, a caption, timestamps, and creator and editor ids. It also holds enabled and deleted
 * strings, a users count, a users array and a SharingsCreateUser object. Every field except users
 * is fixed by the constructor; setUsers alone can replace the array later.
 */
package mmg.jalaviation.Object;

public class Sharings {
    private int id, type_id, category_id;
    private String image_url, caption, posted, created, modified;
    private int created_by, modified_by;
    private String enabled, deleted;
    /**
     * users_count is stored apart from users, and nothing here keeps the two equal.
     */
    private int users_count;
    private String[] users;
    private SharingsCreateUser create_user;
    private int image_width, image_height;

    public Sharings(int id, int type_id, int category_id, String image_url, String caption, String posted, String created, String modified, int created_by, int modified_by, String enabled, String deleted, int users_count, String[] users, SharingsCreateUser create_user, int image_width, int image_height) {
        this.id = id;
        this.type_id = type_id;
        this.category_id = category_id;
        this.image_url = image_url;
        this.caption = caption;
        this.posted = posted;
        this.created = created;
        this.modified = modified;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.enabled = enabled;
        this.deleted = deleted;
        this.users_count = users_count;
        this.users = users;
        this.create_user = create_user;
        this.image_width = image_width;
        this.image_height = image_height;
    }

    public int getId() {
        return id;
    }

    public int getType_id() {
        return type_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCaption() {
        return caption;
    }

    public String getPosted() {
        return posted;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public int getCreated_by() {
        return created_by;
    }

    public int getModified_by() {
        return modified_by;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getDeleted() {
        return deleted;
    }

    public int getUsers_count() {
        return users_count;
    }

    public String[] getUsers() {
        return users;
    }

    public SharingsCreateUser getCreate_user() {
        return create_user;
    }

    public int getImage_height() {
        return image_height;
    }

    public int getImage_width() {
        return image_width;
    }

    /**
     * Replaces the stored array reference without copying it or touching users_count. A count of 3
     * stays 3 after an array of 5 names is set.
     */
    public void setUsers(String[] users) {
        this.users = users;
    }
}
