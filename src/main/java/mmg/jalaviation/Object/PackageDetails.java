/*
 * Holds one text entry for a Package: the package id, a locale id, name, title, description and an
 * HTML string, all set by the constructor.
 */
package mmg.jalaviation.Object;

public class PackageDetails {
    private int package_id;
    private String locale_id;
    private String package_name, package_title, package_description;
    private String html;

    /**
     * The id argument becomes package_id, and name, title and description fill the
     * package_-prefixed fields; the HTML is read back through getHtmlStr.
     */
    public PackageDetails(int id, String locale_id, String name, String title, String description, String html) {
        this.package_id = id;
        this.locale_id = locale_id;
        this.package_name = name;
        this.package_title = title;
        this.package_description = description;
        this.html = html;
    }

    public int getPackage_id() {
        return package_id;
    }

    public String getLocale_id() {
        return locale_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_title() {
        return package_title;
    }

    public String getPackage_description() {
        return package_description;
    }

    public String getHtmlStr() {
        return html;
    }
}
