/*
 * Turns the activity_main layout into typed fields. inflate builds the view tree and hands its
 * root to bind, which finds the two required child layouts and wraps each one in its own binding.
 * The DrawerLayout root is stored twice, as rootView and as layoutDrawer.
 */
package com.calvofen.proxy.server.vpn.tool.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calvofen.proxy.server.vpn.tool.R;

public final class ActivityMainBinding implements ViewBinding {

    private final DrawerLayout rootView;

    /**
     * Always the same object as rootView, because bind passes the cast root for both.
     */
    public final DrawerLayout layoutDrawer;
    public final LayoutMainBinding layoutMain;
    public final LayoutNavBinding layoutNav;

    private ActivityMainBinding(DrawerLayout rootView, DrawerLayout layoutDrawer, LayoutMainBinding layoutMain, LayoutNavBinding layoutNav) {
        this.rootView = rootView;
        this.layoutDrawer = layoutDrawer;
        this.layoutMain = layoutMain;
        this.layoutNav = layoutNav;
    }

    public static ActivityMainBinding bind(View view) {
        // The root itself must be a DrawerLayout, or this cast throws ClassCastException before
        // any child lookup.
        DrawerLayout drawerLayout = (DrawerLayout) view;
        int id = R.id.layout_main;
        View mainView = ViewBindings.findChildViewById(view, id);
        if (mainView != null) {
            LayoutMainBinding bind = LayoutMainBinding.bind(mainView);
            int navId = R.id.layout_nav;
            View navView = ViewBindings.findChildViewById(view, navId);
            if (navView != null) {
                return new ActivityMainBinding(drawerLayout, drawerLayout, bind, LayoutNavBinding.bind(navView));
            }
            // id records which lookup failed. It stays layout_main when the main child is absent
            // and becomes layout_nav only when the second lookup fails, so the exception names the
            // view that is actually missing.
            id = navId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached and added by hand afterwards. Passing viewGroup still
        // lets the inflater build layout params from it, and bind runs on the new root either way.
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public DrawerLayout getRoot() {
        return this.rootView;
    }
}
