package cc;

/* Stand-in for the image picker's ImageProvider (where the image comes from). */
public enum a_2 {
    GALLERY, CAMERA, BOTH
}
