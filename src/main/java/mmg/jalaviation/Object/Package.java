/*
 * Holds one package record: text columns, an int price_tag, a users string array, a list of
 * PackageDetails entries, and a media base string with a media array. Every field is set by the
 * constructor alone and exposed through getters. Arrays and the list are stored and returned by
 * reference, so a caller that changes one changes what every later getter call returns.
 */
package mmg.jalaviation.Object;

import java.util.List;

/**
 * Inside this package the simple name Package means this class, not java.lang.Package; code that
 * needs both must write one fully qualified.
 */
public class Package {


    private int id;
    private String type_id, category_id, code, sort_order, external_url;
    /**
     * price_tag is a whole number; the class holds no currency or unit alongside it.
     */
    private int price_tag;
    private String posted, created, modified, created_by, modified_by, enabled, deleted;
    private String[] users;
    private String media_base;
    private String[] media;
    private List<PackageDetails> package_details;

    /**
     * users comes before package_details, and media_base and media come last; none of the
     * arguments is checked.
     */
    public Package(int id, String type_id, String category_id, String code, String sort_order, String external_url, int price_tag, String posted, String created, String modified, String created_by, String modified_by, String enabled, String deleted, String[] users, List<PackageDetails> package_details, String media_base, String[] media) {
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
        this.users = users;
        this.package_details = package_details;
        this.media_base = media_base;
        this.media = media;
    }

    public int getId() {
        return id;
    }

    public String getExternal_url() {
        return external_url;
    }

    public int getPrice_tag() {
        return price_tag;
    }

    public List<PackageDetails> getPackage_details() {
        return package_details;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCode() {
        return code;
    }

    public String getCreated() {
        return created;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getMedia_base() {
        return media_base;
    }

    public String getModified() {
        return modified;
    }

    public String getModified_by() {
        return modified_by;
    }

    public String getPosted() {
        return posted;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getType_id() {
        return type_id;
    }

    public String[] getMedia() {
        return media;
    }

    public String[] getUsers() {
        return users;
    }
}
