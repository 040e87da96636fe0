/*
 * Holds one text entry for Packages: the package id, a locale id, name, title, description and
 * HTML, set once by the constructor.
 */
package mmg.jalaviation.Object;

public class PackagesDetails {
    private int package_id;
    private String locale_id, name, title, description;
    private String html;

    /**
     * The id argument is stored as package_id; the getters use plain names such as getName and
     * getHtml.
     */
    public PackagesDetails(int id, String locale_id, String name, String title, String description, String html) {
        this.package_id = id;
        this.locale_id = locale_id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.html = html;
    }

    public int getPackage_id() {
        return package_id;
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
