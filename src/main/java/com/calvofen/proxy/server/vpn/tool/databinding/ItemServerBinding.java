/*
 * Wraps the item_server layout, whose root view is itself the only bound widget, a
 * CheckedTextView. No child search happens: bind casts the root and stores it both as rootView and
 * as tvServer.
 */
package com.calvofen.proxy.server.vpn.tool.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvofen.proxy.server.vpn.tool.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView tvServer;

  private ItemServerBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView tvServer) {
    this.rootView = rootView;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by addView and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // Since there is no child lookup to fail, a null root is rejected here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvServer and rootView are the same object, so changes through either reference affect the
    // one view.
    CheckedTextView tvServer = (CheckedTextView) rootView;

    // Casting throws ClassCastException if the root is not a CheckedTextView.
    return new ItemServerBinding((CheckedTextView) rootView, tvServer);
  }
}
