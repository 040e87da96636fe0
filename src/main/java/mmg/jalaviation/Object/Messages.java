/*
 * Holds one message record: an id, start and end time strings, recipients, title, content, link
 * and timestamps. It also has creator and editor ids as ints, an enabled string and an int sort
 * order. All fields are set once by the constructor and only read afterwards.
 */
package mmg.jalaviation.Object;

public class Messages {
    private int id;
    /**
     * Times stay as unparsed strings, so any check of whether a message falls inside its start and
     * end window must parse them first.
     */
    private String start_time, end_time, recipients, title, content, external_url, created, modified;
    private int created_by, modified_by, sort_order;
    private String enabled;

    /**
     * enabled comes before sort_order in the argument list, the reverse of their field order.
     */
    public Messages(int id, String start_time, String end_time, String recipients, String title, String content, String external_url, String created, String modified, int created_by, int modified_by, String enabled, int sort_order) {
        this.id = id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.recipients = recipients;
        this.title = title;
        this.content = content;
        this.external_url = external_url;
        this.created = created;
        this.modified = modified;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.enabled = enabled;
        this.sort_order = sort_order;
    }

    public int getId() {
        return id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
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

    public int getSort_order() {
        return sort_order;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getExternal_url() {
        return external_url;
    }

    public String getRecipients() {
        return recipients;
    }

    public String getTitle() {
        return title;
    }
}
