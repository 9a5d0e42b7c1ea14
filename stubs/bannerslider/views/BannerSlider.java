package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import bannerevent.BannerClickListener;
import banneritem.BannerItem;

/*
 * Stand-in for the banner slider library's view (ss.com.bannerslider, not served): shows the
 * banners one after another in a row; a tap on one reports its position.
 */
public class BannerSlider extends LinearLayout {
    public List<BannerItem> banners = new ArrayList<>();
    public BannerClickListener listener;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
        removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            final int position = i;
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            banners.get(i).show(view);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClick(position);
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }
}
