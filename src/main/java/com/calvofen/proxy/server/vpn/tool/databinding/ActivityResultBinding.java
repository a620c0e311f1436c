/*
 * Turns the activity_result layout into typed fields: a speed button, a result image, an ad
 * container, a toolbar, and hint and result texts. bind finds six children in the order the fields
 * are declared and needs all of them, raising NullPointerException with the missing view's
 * resource name otherwise. inflate builds the layout first and then binds it. The root is a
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

public final class ActivityResultBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * The view bound here is typed as a TextView, so the layout's btn_speed view must be a
     * TextView or a subclass of it.
     */
    public final TextView btnSpeed;
    public final ImageView ivResult;
    public final LinearLayout layoutAd;
    public final Toolbar toolbar;
    public final TextView tvHint;
    public final TextView tvResult;

    private ActivityResultBinding(ConstraintLayout rootView, TextView btnSpeed, ImageView ivResult, LinearLayout layoutAd, Toolbar toolbar, TextView tvHint, TextView tvResult) {
        this.rootView = rootView;
        this.btnSpeed = btnSpeed;
        this.ivResult = ivResult;
        this.layoutAd = layoutAd;
        this.toolbar = toolbar;
        this.tvHint = tvHint;
        this.tvResult = tvResult;
    }

    public static ActivityResultBinding bind(View view) {
        int id = R.id.btn_speed;
        // Each cast below assumes that the view found under that id has the declared type; a
        // mismatch throws ClassCastException rather than the missing-view exception.
        TextView speedButton = (TextView) ViewBindings.findChildViewById(view, id);
        if (speedButton != null) {
            id = R.id.iv_result;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.layout_ad;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                    if (toolbar != null) {
                        // tv_hint and tv_result are separate lookups, so two distinct TextViews
                        // are required and neither can stand in for the other.
                        id = R.id.tv_hint;
                        TextView hintView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (hintView != null) {
                            id = R.id.tv_result;
                            TextView resultView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (resultView != null) {
                                return new ActivityResultBinding((ConstraintLayout) view, speedButton, imageView, linearLayout, toolbar, hintView, resultView);
                            }
                        }
                    }
                }
            }
        }
        // id holds the last id tried. For example, if toolbar is absent, id is R.id.toolbar, the
        // message names that resource, and tv_hint and tv_result are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityResultBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached; only attachToParent decides whether viewGroup gets it,
        // and it then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_result, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received.
        return this.rootView;
    }
}
