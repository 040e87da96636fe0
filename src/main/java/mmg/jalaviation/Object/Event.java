/*
 * Holds one event record built by its constructor: an int id, a set of text columns, a list of
 * EventDetails entries, and media strings. No field changes after construction, since the class
 * has only getters. The list and arrays are stored and returned by reference, so edits a caller
 * makes to them are seen by every holder of the same Event.
 */
package mmg.jalaviation.Object;

import java.util.List;

public class Event {
    private int id;
    /**
     * Ids, sort order and flags are all kept as text here, so sort_order compares as a string:
     * "10" sorts before "9" unless it is parsed first.
     */
    private String type_id, category_id, code, sort_order, external_url, posted, created, modified, created_by, modified_by, enabled, deleted;
    private List<EventDetails> event_details;
    private String media_base;
    private String[] media;

    /**
     * Arguments go in declared order, with event_details before media_base and media; no argument
     * is checked, so nulls are stored as given.
     */
    public Event(int id, String type_id, String category_id, String code, String sort_order, String external_url, String posted, String created, String modified, String created_by, String modified_by, String enabled, String deleted, List<EventDetails> event_details, String media_base, String[] media) {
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
        this.event_details = event_details;
        this.media_base = media_base;
        this.media = media;
    }

    public int getId() {
        return id;
    }

    public String getExternal_url() {
        return external_url;
    }

    public List<EventDetails> getEvent_details() {
        return event_details;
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


}
