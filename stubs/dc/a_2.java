package dc;

/* Stand-in for the image picker's DismissListener. */
public interface a_2 {
    void onDismiss();
}
