package com.github.dhaval2404.imagepicker.constant;

/* Stand-in for the image picker's ImageProvider (where the image comes from). */
public enum ImageProvider {
    GALLERY, CAMERA, BOTH
}
