package listener;

/**
 * The 3-string callback: a screen or list asks its host to act (reload, update) on an item.
 */
public interface ActionListener {
    /**
     * The three strings pass through as given; each host reads them its own way.
     */
    void onAction(String type, String message, String details);
}
