/*
 * Each page is inflated when the pager asks for its position and filled from the slide at that
 * position. The page view itself is the key the pager keeps, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evleza.R;

import java.util.List;

/** Shows the intro slides in the intro's ViewPager, one layout_intro_screen page each. */
public class IntroAdapter extends PagerAdapter {
    public final Context context;
    public final List<IntroSlide> slides;

    public IntroAdapter(Context context, List<IntroSlide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching so that it can be filled before addView places it
        // in the container.
        View page = LayoutInflater.from(context).inflate(R.layout.layout_intro_screen, container, false);
        IntroSlide slide = slides.get(position);
        ((TextView) page.findViewById(R.id.intro_title)).setText(slide.title);
        ((TextView) page.findViewById(R.id.intro_description)).setText(slide.body);
        ((ImageView) page.findViewById(R.id.intro_img)).setImageResource(slide.image);
        // The pager does not add the page itself, so without this call the page would never show.
        container.addView(page);
        return page;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
