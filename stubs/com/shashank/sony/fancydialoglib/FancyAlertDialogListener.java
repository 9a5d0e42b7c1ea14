package com.shashank.sony.fancydialoglib;

/* Stand-in for FancyAlertDialog's FancyAlertDialogListener. */
public interface FancyAlertDialogListener {
    void OnClick();
}
