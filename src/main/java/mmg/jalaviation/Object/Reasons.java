/*
 * Holds one content block: an id, two artist_ strings, a tagline, content text, three image URLs,
 * an image_side string and an int sort order. All of these are set by the constructor and read
 * through getters.
 */
package mmg.jalaviation.Object;

public class Reasons {
    private int id, sort_order;
    /**
     * image_side is a free string; nothing here limits it to a set of values.
     */
    private String artist_name, artist_title, tagline, content, image_main_url, image_mobile_url, image_autograph_url, image_side;

    /**
     * sort_order is the last argument even though it is declared with id, so the second argument
     * is artist_name, not sort_order.
     */
    public Reasons(int id, String artist_name, String artist_title, String tagline, String content, String image_main_url, String image_mobile_url, String image_autograph_url, String image_side, int sort_order) {
        this.id = id;
        this.artist_name = artist_name;
        this.artist_title = artist_title;
        this.tagline = tagline;
        this.content = content;
        this.image_main_url = image_main_url;
        this.image_mobile_url = image_mobile_url;
        this.image_autograph_url = image_autograph_url;
        this.image_side = image_side;
        this.sort_order = sort_order;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getArtist_title() {
        return artist_title;
    }

    public String getImage_autograph_url() {
        return image_autograph_url;
    }

    public String getImage_main_url() {
        return image_main_url;
    }

    public String getImage_mobile_url() {
        return image_mobile_url;
    }

    public String getImage_side() {
        return image_side;
    }

    public String getTagline() {
        return tagline;
    }
}
