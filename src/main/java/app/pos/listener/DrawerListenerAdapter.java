/*
 * Implements every DrawerLayout.DrawerListener method with an empty body, so a subclass can
 * override only the drawer events it needs.
 */
package app.pos.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.annotation.NonNull;

public class DrawerListenerAdapter implements DrawerLayout.DrawerListener {

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
