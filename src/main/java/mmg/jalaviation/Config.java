package mmg.jalaviation;

/**
 * Config class to store some configurations
 */

public class Config {
    /**
     * The API key
     */
    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * Code of the video
     */
    public static final String VIDEO_CODE = "qNuzDxlUgPs";
}
