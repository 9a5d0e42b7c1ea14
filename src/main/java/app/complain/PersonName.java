package app.complain;

public class PersonName extends BaseRecord {
}
