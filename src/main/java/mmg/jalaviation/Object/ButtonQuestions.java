/*
 * Holds one question record with its id, integer sort position, question text, options string,
 * timestamps and enabled flag. All of these are set once by the constructor and read through
 * getters, with no setters.
 */
package mmg.jalaviation.Object;

public class ButtonQuestions {
    private int id;
    private int sort_order;
    /**
     * options is kept as one string; this class does not split it into separate choices.
     */
    private String question, options, created, modified, enabled;



    public ButtonQuestions(int id, int sort_order, String question, String options, String created, String modified, String enabled){
        this.id = id;
        this.sort_order = sort_order;
        this.question = question;
        this.options = options;
        this.created = created;
        this.modified = modified;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptions() {
        return options;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getEnabled() {
        return enabled;
    }
}
