package app.complain;

/**
 * A package a new user can be given: its name (author) and its code (text).
 */
public class Comment extends BaseRecord {
    public String author;
    public String text;

    /**
     * The package's name; null until setAuthor is called.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * The package's code; null until setText is called.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
