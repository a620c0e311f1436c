/*
 * Turns the activity_process layout into typed fields: an ad container, an image, a toolbar and a
 * status text. bind searches for the four children in a fixed order and stops at the first one
 * that is absent. inflate builds the layout and then calls bind. The root must be a
 * ConstraintLayout.
 */
package com.calvofen.proxy.server.vpn.tool.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvofen.proxy.server.vpn.tool.R;

public final class ActivityProcessBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final LinearLayout layoutAd;
    public final ImageView pic;
    public final Toolbar toolbar;
    public final TextView tvStatus;

    private ActivityProcessBinding(ConstraintLayout rootView, LinearLayout layoutAd, ImageView pic, Toolbar toolbar, TextView tvStatus) {
        this.rootView = rootView;
        this.layoutAd = layoutAd;
        this.pic = pic;
        this.toolbar = toolbar;
        this.tvStatus = tvStatus;
    }

    public static ActivityProcessBinding bind(View view) {
        // id is reassigned before every lookup, so a failure reports the right view. For example,
        // if pic is absent, the message uses R.id.pic's resource name and toolbar is never
        // searched.
        int id = R.id.layout_ad;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.pic;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    id = R.id.tv_status;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        // The root is cast only after all four children are found, so a missing
                        // child is reported ahead of a wrong root type.
                        return new ActivityProcessBinding((ConstraintLayout) view, linearLayout, imageView, toolbar, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityProcessBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from a container and stays detached; the
        // caller must place it.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityProcessBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_process, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup for this addView call.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
