package com.shashank.sony.fancydialoglib;

/* Stand-in for FancyAlertDialog's Animation. */
public enum Animation {
    POP, SIDE, SLIDE
}
