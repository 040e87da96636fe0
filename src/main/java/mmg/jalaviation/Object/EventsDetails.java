/*
 * Holds one detail entry for Events: the event id, a locale id, name, title, description and HTML,
 * set once by the constructor.
 */
package mmg.jalaviation.Object;

public class EventsDetails {
    private int event_id;
    private String locale_id;
    private String name, title, description;
    private String html;

    /**
     * The id argument is stored as event_id; unlike EventDetails, the getters here are getName,
     * getTitle, getDescription and getHtml.
     */
    public EventsDetails(int id, String locale_id, String name, String title, String description, String html) {
        this.event_id = id;
        this.locale_id = locale_id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.html = html;
    }

    public int getEvent_id() {
        return event_id;
    }

    public String getLocale_id() {
        return locale_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getHtml() {
        return html;
    }
}
