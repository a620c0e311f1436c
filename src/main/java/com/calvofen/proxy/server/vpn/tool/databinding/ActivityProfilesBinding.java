/*
 * Turns the activity_profiles layout into typed fields: an ad container, a RecyclerView and a
 * toolbar under a LinearLayout root. bind checks the three children in order and throws on the
 * first missing one. Both inflate overloads end in bind, so every instance has all fields
 * non-null.
 */
package com.calvofen.proxy.server.vpn.tool.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calvofen.proxy.server.vpn.tool.R;

public final class ActivityProfilesBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout layoutAd;
    public final RecyclerView rv;
    public final Toolbar toolbar;

    private ActivityProfilesBinding(LinearLayout rootView, LinearLayout layoutAd, RecyclerView rv, Toolbar toolbar) {
        this.rootView = rootView;
        this.layoutAd = layoutAd;
        this.rv = rv;
        this.toolbar = toolbar;
    }

    public static ActivityProfilesBinding bind(View view) {
        // The lookup order is layout_ad, then rv, then toolbar. The first null ends the search,
        // and its id goes into the NullPointerException message.
        int id = R.id.layout_ad;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.rv;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    // The root must itself be a LinearLayout, which is a separate object from
                    // layoutAd even though both share the type.
                    return new ActivityProfilesBinding((LinearLayout) view, linearLayout, recyclerView, toolbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityProfilesBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityProfilesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated with attachToRoot false and attached below only on request, so it
        // is never added to the parent twice.
        View inflate = layoutInflater.inflate(R.layout.activity_profiles, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout that was passed to bind.
        return this.rootView;
    }
}
