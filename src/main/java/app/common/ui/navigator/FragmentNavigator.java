package app.common.ui.navigator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;

import contract.DetailsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of fragments in one container of an activity: showFragment asks the contract for the
 * fragment of a tag and shows it over the current one, popFragment goes back to the one below.
 */
public class FragmentNavigator {

    public FragmentActivity activity;
    public DetailsContract contract;
    public final List<Fragment> fragments = new ArrayList<>();
    public int containerId;

    public FragmentNavigator(FragmentActivity activity, DetailsContract contract) {
        this.activity = activity;
        this.contract = contract;
    }

    /**
     * Shows the contract's fragment for tag, hiding the one on top. With addToBackStack the
     * fragment manager's back stack records it too. Nothing happens when there is no fragment.
     */
    public BaseFragment showFragment(int containerId, BaseActivity host, String tag, Bundle extras, boolean addToBackStack) {
        if (contract == null) {
            return null;
        }
        BaseFragment fragment = contract.createFragment(host, tag, extras);
        if (fragment == null) {
            return null;
        }
        this.containerId = containerId;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (!fragments.isEmpty()) {
            ft.hide(fragments.get(fragments.size() - 1));
        }
        ft.add(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        fragments.add(fragment);
        return fragment;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Removes the top fragment and shows the one below it; the last one stays.
     */
    public void popFragment() {
        if (fragments.size() < 2) {
            return;
        }
        Fragment top = fragments.remove(fragments.size() - 1);
        activity.getSupportFragmentManager().beginTransaction()
                .remove(top)
                .show(fragments.get(fragments.size() - 1))
                .commitAllowingStateLoss();
    }

    /**
     * Forgets the fragments and the contract (the activity is going away).
     */
    public void release() {
        fragments.clear();
        contract = null;
    }
}
