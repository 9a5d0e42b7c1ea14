package app.complain;

public class PersonName extends BaseRecord {
    public String status, name, message;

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
}
