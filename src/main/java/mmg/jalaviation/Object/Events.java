/*
 * Holds one event record in a flatter shape than Event: a single image_url string takes the place
 * of a media base and array, and the detail entries are EventsDetails. Every value is fixed by the
 * constructor and read back through getters. The details list is kept and returned by reference,
 * so changes to it show through every getter call.
 */
package mmg.jalaviation.Object;

import java.util.List;

public class Events {
    private int id;
    /**
     * All of these, including type_id, category_id and sort_order, are strings, so any numeric use
     * needs parsing first.
     */
    private String type_id, category_id, code, sort_order, external_url, posted, created, modified, created_by, modified_by, enabled, deleted, image_url;
    private List<EventsDetails> event_details;

    /**
     * image_url comes just before event_details, the last argument. Passing a String where the
     * list belongs fails to compile, but swapping two String arguments does not.
     */
    public Events(int id, String type_id, String category_id, String code, String sort_order, String external_url, String posted, String created, String modified, String created_by, String modified_by, String enabled, String deleted, String image_url, List<EventsDetails> event_details) {
        this.id = id;
        this.type_id = type_id;
        this.category_id = category_id;
        this.code = code;
        this.sort_order = sort_order;
        this.external_url = external_url;
        this.posted = posted;
        this.created = created;
        this.modified = modified;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.enabled = enabled;
        this.deleted = deleted;
        this.image_url = image_url;
        this.event_details = event_details;
    }

    public int getId() {
        return id;
    }

    public String getType_id() {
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

    public List<EventsDetails> getEvent_details() {
        return event_details;
    }
}
