package intro;

/** One page of the intro: a title, a body text and a picture. */
public class IntroSlide {
    public final String title;
    public final String body;
    /**
     * A drawable resource id, given to setImageResource.
     */
    public final int image;

    public IntroSlide(String title, String body, int image) {
        this.title = title;
        this.body = body;
        this.image = image;
    }
}
