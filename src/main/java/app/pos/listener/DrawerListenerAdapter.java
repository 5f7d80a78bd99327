package app.pos.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import b.b.o0;

/**
 * Empty implementations of every drawer callback, so a subclass overrides only the events it
 * needs.
 */
public class DrawerListenerAdapter implements DrawerLayout.DrawerListener {

    @Override
    public void onDrawerSlide(@o0 View drawerView, float slideOffset) {

    }

    @Override
    public void a(@o0 View drawerView) {

    }

    @Override
    public void b(@o0 View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
