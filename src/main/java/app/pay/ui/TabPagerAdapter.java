package app.pay.ui;

import androidx.fragment.app.Fragment;

import b.n.a.j_2;
import b.n.a.p_2;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends p_2 {
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public TabPagerAdapter(j_2 fm) {
        super(fm);
    }

    /**
     * Titles and fragments are parallel lists, so adding both together keeps index i pointing at
     * the matching title and page.
     */
    public void addFragment(String title, Fragment fragment){
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
