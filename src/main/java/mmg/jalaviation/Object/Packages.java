/*
 * Holds one package record in a flatter shape than Package: int id and type_id, an int price_tag,
 * text columns, one image_url with int width and height, and a list of PackagesDetails entries.
 * There is no users array and no media base or media array. The constructor sets every field, and
 * the details list is kept and returned by reference.
 */
package mmg.jalaviation.Object;

import java.util.List;

public class Packages {
    /**
     * type_id is an int here but a String in Package, so moving code between the two types needs a
     * conversion.
     */
    private int id, type_id;
    private String category_id, code, sort_order, external_url;
    private int price_tag;
    private String posted, created, modified, created_by, modified_by, enabled, deleted, image_url;
    /**
     * Width and height are ints, so an aspect ratio needs a cast to double: 1200 / 800 in int math
     * gives 1, not 1.5.
     */
    private int image_width, image_height;
    private List<PackagesDetails> package_details;

    /**
     * image_url, image_width and image_height come just before package_details, the last argument.
     */
    public Packages(int id, int type_id, String category_id, String code, String sort_order, String external_url, int price_tag, String posted, String created, String modified, String created_by, String modified_by, String enabled, String deleted, String image_url, int image_width, int image_height, List<PackagesDetails> package_details) {
        this.id = id;
        this.type_id = type_id;
        this.category_id = category_id;
        this.code = code;
        this.sort_order = sort_order;
        this.external_url = external_url;
        this.price_tag = price_tag;
        this.posted = posted;
        this.created = created;
        this.modified = modified;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.enabled = enabled;
        this.deleted = deleted;
        this.image_url = image_url;
        this.image_width = image_width;
        this.image_height = image_height;
        this.package_details = package_details;
    }

    public int getId() {
        return id;
    }

    public int getType_id() {
        return type_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCode() {
        return code;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getExternal_url() {
        return external_url;
    }

    public int getPrice_tag() {
        return price_tag;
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

    public String getCreated_by() {
        return created_by;
    }

    public String getModified_by() {
        return modified_by;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getImage_height() {
        return image_height;
    }

    public int getImage_width() {
        return image_width;
    }

    public List<PackagesDetails> getPackage_details() {
        return package_details;
    }
}
