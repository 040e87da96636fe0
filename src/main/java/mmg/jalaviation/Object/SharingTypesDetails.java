/*
 * Holds one text entry for a sharing type: the type id, a locale id, name, title and description,
 * set once by the constructor.
 */
package mmg.jalaviation.Object;

public class SharingTypesDetails {
    private int type_id;
    private String locale_id, name, title, description;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public SharingTypesDetails(int type_id, String locale_id, String name, String title, String description) {
        this.type_id = type_id;
        this.locale_id = locale_id;
        this.name = name;
        this.title = title;
        this.description = description;
    }

    public int getType_id() {
        return type_id;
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
}
