/*
 * Inflates or wraps the layout_main layout and exposes fourteen child views: image and text
 * buttons, a server-picker LinearLayout, country image and text, status and timer text, an ad
 * container, a nested toolbar ConstraintLayout, a plain View called layer1 and a VpnSwitchView.
 * Both inflate overloads go through bind, which resolves every child by ID in declaration order
 * and throws on the first missing one. The holder built by the private constructor is immutable
 * and returns the outer ConstraintLayout from getRoot.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvofen.proxy.server.vpn.tool.R;
import com.calvofen.proxy.server.vpn.tool.module.common.VpnSwitchView;

public final class LayoutMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final LinearLayout btnServers;

  @NonNull
  public final TextView btnSpeed;

  @NonNull
  public final ImageView ivCountry;

  /**
   * Held as a plain View, so any view type under this ID is accepted without a cast.
   */
  @NonNull
  public final View layer1;

  @NonNull
  public final LinearLayout layoutAd;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  /**
   * Typed as the project's VpnSwitchView, so the view under switch_btn must be that class or a
   * subclass.
   */
  @NonNull
  public final VpnSwitchView switchBtn;

  @NonNull
  public final LinearLayout switchView;

  @NonNull
  public final ImageView touch;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimer;

  /**
   * Receives views already checked non-null by bind; the argument order must match the call at the
   * end of bind.
   */
  private LayoutMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnMenu, @NonNull LinearLayout btnServers, @NonNull TextView btnSpeed,
      @NonNull ImageView ivCountry, @NonNull View layer1, @NonNull LinearLayout layoutAd,
      @NonNull ConstraintLayout layoutToolbar, @NonNull VpnSwitchView switchBtn,
      @NonNull LinearLayout switchView, @NonNull ImageView touch, @NonNull TextView tvCountry,
      @NonNull TextView tvStatus, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMenu = btnMenu;
    this.btnServers = btnServers;
    this.btnSpeed = btnSpeed;
    this.ivCountry = ivCountry;
    this.layer1 = layer1;
    this.layoutAd = layoutAd;
    this.layoutToolbar = layoutToolbar;
    this.switchBtn = switchBtn;
    this.switchView = switchView;
    this.touch = touch;
    this.tvCountry = tvCountry;
    this.tvStatus = tvStatus;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent contributes layout parameters only; addView then
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported.
    int id;
    // Fourteen lookups run in the order of the fields; if, say, tv_status is absent, id holds
    // R.id.tv_status and tv_timer is never searched.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageView btnMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_servers;
      LinearLayout btnServers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnServers == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      TextView btnSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.layer1;
      // No cast is needed here because the field is declared as View.
      View layer1 = ViewBindings.findChildViewById(rootView, id);
      if (layer1 == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      LinearLayout layoutAd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // This nested ConstraintLayout is distinct from the root and must be found as a descendant
      // under its own ID.
      ConstraintLayout layoutToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      // Throws ClassCastException if the view under switch_btn is not a VpnSwitchView.
      VpnSwitchView switchBtn = (VpnSwitchView) ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.switch_view;
      LinearLayout switchView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.touch;
      ImageView touch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (touch == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two views of the same type
      // would compile but bind the wrong widgets.
      return new LayoutMainBinding((ConstraintLayout) rootView, btnClose, btnMenu, btnServers,
          btnSpeed, ivCountry, layer1, layoutAd, layoutToolbar, switchBtn, switchView, touch,
          tvCountry, tvStatus, tvTimer);
    }
    // The resource name of the unresolved ID is placed in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
