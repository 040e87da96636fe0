/*
 * Holds one sharing type: an id, code, sort order, image URL, enabled and readonly strings, and a
 * list of SharingTypesDetails. All are set once by the constructor, and the class mirrors
 * PackageTypes field for field.
 */
package mmg.jalaviation.Object;

import java.util.List;

public class SharingTypes {
    private int id;
    /**
     * sort_order is text, so sorting types by it compares strings: "10" comes before "2" unless it
     * is parsed to int first.
     */
    private String code, sort_order, image_url, enabled, readonly;
    private List<SharingTypesDetails> sharing_type_details;

    public SharingTypes(int id, String code, String sort_order, String image_url, String enabled, String readonly, List<SharingTypesDetails> sharing_type_details) {
        this.id = id;
        this.code = code;
        this.sort_order = sort_order;
        this.image_url = image_url;
        this.enabled = enabled;
        this.readonly = readonly;
        this.sharing_type_details = sharing_type_details;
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

    public List<SharingTypesDetails> getSharing_type_details() {
        return sharing_type_details;
    }
}
