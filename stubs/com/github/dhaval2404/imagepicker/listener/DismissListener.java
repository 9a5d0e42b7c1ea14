package com.github.dhaval2404.imagepicker.listener;

/* Stand-in for the image picker's DismissListener. */
public interface DismissListener {
    void onDismiss();
}
