/*
 * Holds one text variant of an event: the event id, a locale id, name, title, description and an
 * HTML string, all fixed at construction.
 */
package mmg.jalaviation.Object;

public class EventDetails {
    private int event_id;
    private String locale_id;
    private String event_name, event_title, event_description;
    private String html;

    /**
     * The id argument fills event_id, and name, title and description fill the event_-prefixed
     * fields.
     */
    public EventDetails(int id, String locale_id, String name, String title, String description, String html) {
        this.event_id = id;
        this.locale_id = locale_id;
        this.event_name = name;
        this.event_title = title;
        this.event_description = description;
        this.html = html;
    }

    public int getEvent_id() {
        return event_id;
    }

    public String getLocale_id() {
        return locale_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getEvent_description() {
        return event_description;
    }

    public String getHtmlStr() {
        return html;
    }
}
