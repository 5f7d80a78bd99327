package app.pay.ui;

import androidx.fragment.app.Fragment;

import b.n.a.j_2;
import b.n.a.n_2;

import com.lorvatia.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends n_2 {
    public List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The caller's list is used directly, so later changes to it show up in getCount and getItem.
     */
    public FragmentListPagerAdapter(j_2 fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
