package com.shashank.sony.fancydialoglib;

/* Stand-in for FancyAlertDialog's Icon visibility. */
public enum Icon {
    Visible, Gone
}
