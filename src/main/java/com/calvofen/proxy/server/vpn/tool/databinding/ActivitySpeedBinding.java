/*
 * Turns the activity_speed layout into typed fields: two images, an ad container, a speed
 * container, a toolbar, and download and upload texts. bind looks up seven children in a fixed
 * order and builds the binding only when every one of them is present. inflate builds the layout
 * and passes its root to bind. The root must be a ConstraintLayout.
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

public final class ActivitySpeedBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.e1 and typed as ImageView, and required like every other field.
     */
    public final ImageView e1;
    public final ImageView ivDownload;
    public final LinearLayout layoutAd;
    public final LinearLayout layoutSpeed;
    public final Toolbar toolbar;
    public final TextView tvDownload;
    public final TextView tvUpload;

    private ActivitySpeedBinding(ConstraintLayout rootView, ImageView e1, ImageView ivDownload, LinearLayout layoutAd, LinearLayout layoutSpeed, Toolbar toolbar, TextView tvDownload, TextView tvUpload) {
        this.rootView = rootView;
        this.e1 = e1;
        this.ivDownload = ivDownload;
        this.layoutAd = layoutAd;
        this.layoutSpeed = layoutSpeed;
        this.toolbar = toolbar;
        this.tvDownload = tvDownload;
        this.tvUpload = tvUpload;
    }

    /**
     * The lookup order is e1, iv_download, layout_ad, layout_speed, toolbar, tv_download,
     * tv_upload. Each success reassigns id and nests the next check, so a failure leaves id at the
     * view that was not found.
     */
    public static ActivitySpeedBinding bind(View view) {
        int id = R.id.e1;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.iv_download;
            ImageView downloadImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (downloadImage != null) {
                id = R.id.layout_ad;
                // layout_ad and layout_speed are separate required LinearLayouts; the ad container
                // comes first in the search.
                LinearLayout adLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (adLayout != null) {
                    id = R.id.layout_speed;
                    LinearLayout speedLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (speedLayout != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            id = R.id.tv_download;
                            TextView downloadText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (downloadText != null) {
                                id = R.id.tv_upload;
                                TextView uploadText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (uploadText != null) {
                                    // The root is cast only here, after all seven children exist,
                                    // so a wrong root type surfaces only for otherwise complete
                                    // layouts.
                                    return new ActivitySpeedBinding((ConstraintLayout) view, imageView, downloadImage, adLayout, speedLayout, toolbar, downloadText, uploadText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tv_download is absent, id is R.id.tv_download, the message ends with its
        // resource name, and tv_upload is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivitySpeedBinding inflate(LayoutInflater layoutInflater) {
        // This overload inflates without a parent and without attaching; the caller adds the root
        // to the view tree itself.
        return inflate(layoutInflater, null, false);
    }

    public static ActivitySpeedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated detached and added explicitly when attachToParent is true, so one
        // code path handles both cases before binding.
        View inflate = layoutInflater.inflate(R.layout.activity_speed, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind, the top of this layout's view tree.
        return this.rootView;
    }
}
