package app.complain;

/**
 * The common base of the records that the request classes fill from the server's replies.
 */
public class BaseRecord {
}
