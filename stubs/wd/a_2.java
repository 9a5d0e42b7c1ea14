package wd;

/* Stand-in for FancyAlertDialog's Animation. */
public enum a_2 {
    POP, SIDE, SLIDE
}
