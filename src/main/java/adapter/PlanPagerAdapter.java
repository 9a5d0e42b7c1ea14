package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per plan type, titled with the type. The pages are made anew for each adapter (a
 * FragmentPagerAdapter would hand a later fetch the earlier fetch's pages, kept by tag in the
 * activity's FragmentManager).
 */
public class PlanPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final ArrayList<String> titles;

    /**
     * fragments and titles are read by the same position, so titles needs at least as many entries
     * as fragments.
     */
    public PlanPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
