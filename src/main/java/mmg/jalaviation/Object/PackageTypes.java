/*
 * Holds one package type: an id, code, sort order, image URL, enabled and readonly strings, and a
 * list of PackageTypesDetails entries. All of these are set once by the constructor and read
 * through getters.
 */
package mmg.jalaviation.Object;

import java.util.List;

public class PackageTypes {
    private int id;
    /**
     * enabled and readonly are plain strings; the class gives no meaning to their values and
     * checks none.
     */
    private String code, sort_order, image_url, enabled, readonly;
    private List<PackageTypesDetails> package_type_details;

    public PackageTypes(int id, String code, String sort_order, String image_url, String enabled, String readonly, List<PackageTypesDetails> package_type_details) {
        this.id = id;
        this.code = code;
        this.sort_order = sort_order;
        this.image_url = image_url;
        this.enabled = enabled;
        this.readonly = readonly;
        this.package_type_details = package_type_details;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getReadonly() {
        return readonly;
    }

    public List<PackageTypesDetails> getPackage_type_details() {
        return package_type_details;
    }
}
