/*
 * Holds one mobile ad record: code, sort order, a display window, image and video URLs, and a link
 * given as a type and value pair. It also holds timestamps, creator and editor ids, an enabled
 * flag and image size. The constructor sets every field and getters read them back; there are no
 * setters.
 */
package mmg.jalaviation.Object;

public class MobileAds {
    private int id;
    /**
     * hyperlink_type and hyperlink_value are read as a pair; the class does not check that the
     * value fits the type.
     */
    private String code, sort_order, start_time, end_time, image_url, video_url, hyperlink_type, hyperlink_value, created, modified;
    private int created_by, modified_by;
    /**
     * Width and height are strings here, whereas Packages and Sharings keep them as int. Code
     * doing layout math must parse these first, and a non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    private String enabled, image_width, image_height;


    public MobileAds(int id, String code, String sort_order, String start_time, String end_time, String image_url, String video_url, String hyperlink_type, String hyperlink_value, String created, String modified, int created_by, int modified_by, String enabled, String image_width, String image_height) {
        this.id = id;
        this.code = code;
        this.sort_order = sort_order;
        this.start_time = start_time;
        this.end_time = end_time;
        this.image_url = image_url;
        this.video_url = video_url;
        this.hyperlink_type = hyperlink_type;
        this.hyperlink_value = hyperlink_value;
        this.created = created;
        this.modified = modified;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.enabled = enabled;
        this.image_width = image_width;
        this.image_height = image_height;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getHyperlink_type() {
        return hyperlink_type;
    }

    public String getHyperlink_value() {
        return hyperlink_value;
    }

  
    public int getCreated_by() {
        return created_by;
    }

    public String getCreated() {
        return created;
    }

    public int getModified_by() {
        return modified_by;
    }

    public String getModified() {
        return modified;
    }

    public String getImage_height() {
        return image_height;
    }

    public String getImage_width() {
        return image_width;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getVideo_url() {
        return video_url;
    }
}
