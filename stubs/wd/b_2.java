package wd;

/* Stand-in for FancyAlertDialog's FancyAlertDialogListener (a = OnClick). */
public interface b_2 {
    void a();
}
