package app.complain;

/**
 * A bank a payment can be made into: its name and its id.
 */
public class Payment extends BaseRecord {
    public String payeeName;
    public String id;

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
