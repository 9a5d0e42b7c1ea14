package model;

/**
 * A circle (region) of the stored circle list.
 */
public class CircleInfo {
    /**
     * id can be set but has no getter; only title and code are read back.
     */
    private String id, title, code;

    public void setId(String id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setCode(String code) { this.code = code; }
    public String getTitle() { return title; }
    public String getCode() { return code; }
}
