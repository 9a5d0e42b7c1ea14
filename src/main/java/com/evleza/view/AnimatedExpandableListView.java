/*
 * Opening a group marks it in the adapter's animating set, and each row getChildView builds for a
 * marked group slides and fades in, staggered by row; the mark is cleared at the group's last row.
 * Closing fades the group's visible rows and collapses it only after the fade, or at once if none
 * are visible. The view and adapter share that set, so the adapter must be given through
 * setAdapter(AnimatedExpandableListAdapter).
 */
package com.evleza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose groups open and close with an animation: the rows of a group
 * that is opened slide in and fade in; a group that is closed fades its rows out, then closes.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    /**
     * Milliseconds for every open and close animation, and the delay before a faded group
     * collapses.
     */
    private static final int DURATION = 300;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeping the adapter lets expandGroupWithAnimation reach its animating set; the base
     * setAdapter overloads do not fill this field.
     */
    public void setAdapter(AnimatedExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // The mark is set before expandGroup because the layout it starts calls getChildView,
        // which reads it.
        adapter.animating.add(groupPos);
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is the row at flat position getFirstVisiblePosition() + i, so this maps each
            // visible row back to its group and child.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                getChildAt(i).startAnimation(fade);
                any = true;
            }
        }
        if (!any) {
            return collapseGroup(groupPos);
        }
        // The collapse waits for the fade, since collapsing at once would remove the rows before
        // they fade; the method then returns true whatever collapseGroup later does.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, DURATION);
        return true;
    }

    /** Adapter whose rows are given by getRealChildView/getRealChildrenCount; it animates new rows. */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        final Set<Integer> animating = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (animating.contains(groupPosition)) {
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0f, 1f));
                // Starts 24 dp above its place: at density 2 that is 48 px up, sliding down to 0.
                set.addAnimation(new TranslateAnimation(0, 0, -view.getResources().getDisplayMetrics().density * 24, 0));
                set.setDuration(DURATION);
                // Row 3 starts at 120 ms and ends at 420 ms.
                set.setStartOffset(childPosition * 40L);
                view.startAnimation(set);
                // Clearing at the last row keeps the rows from animating again when they are
                // rebound later, as on scroll.
                if (isLastChild) animating.remove(groupPosition);
            }
            return view;
        }
    }
}
