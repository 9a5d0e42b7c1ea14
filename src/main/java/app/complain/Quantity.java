package app.complain;

/** The record the login screen publishes through AppState.quantity. */
public class Quantity extends BaseRecord {
}
