package app.complain;

public class PersonName extends BaseRecord {
    public String status, name, message;
    /** The Eko account check's reply also carries the balance after its fee and its result code. */
    public String balance, code;

    /**
     * Leaves every field null. Neither constructor sets balance or code, so callers assign those
     * public fields directly.
     */
    public PersonName() {
    }

    public PersonName(String status, String name, String message) {
        this.status = status;
        this.name = name;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }

    public String getCode() {
        return code;
    }
}
