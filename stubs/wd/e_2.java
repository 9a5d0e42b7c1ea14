package wd;

/* Stand-in for FancyAlertDialog's Icon visibility. */
public enum e_2 {
    Visible, Gone
}
