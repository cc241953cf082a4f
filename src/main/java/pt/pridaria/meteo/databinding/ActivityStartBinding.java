/*
 * Gives typed access to the activity_start layout: a RelativeLayout root with an AppCompatButton,
 * two ImageViews and a LinearLayout. inflate builds the tree, attaches it to parent on request,
 * and delegates to bind. bind resolves the four children in field order. It builds the binding
 * only when none is missing and otherwise throws with the missing view's resource name.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btTryagain;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPwoerby;

  @NonNull
  public final LinearLayout llError;

  private ActivityStartBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btTryagain, @NonNull ImageView ivLogo, @NonNull ImageView ivPwoerby,
      @NonNull LinearLayout llError) {
    this.rootView = rootView;
    this.btTryagain = btTryagain;
    this.ivLogo = ivLogo;
    this.ivPwoerby = ivPwoerby;
    this.llError = llError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing view.
    int id;
    // Each of the four lookups can break out early to the throw. Only a complete set reaches the
    // constructor call.
    missingId: {
      id = R.id.bt_tryagain;
      AppCompatButton btTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btTryagain == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_pwoerby;
      ImageView ivPwoerby = ViewBindings.findChildViewById(rootView, id);
      if (ivPwoerby == null) {
        break missingId;
      }

      id = R.id.ll_error;
      // findChildViewById is generic, so a view with this id that is not a LinearLayout fails with
      // ClassCastException at this assignment rather than returning null.
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      // This cast needs the layout root to be a RelativeLayout.
      return new ActivityStartBinding((RelativeLayout) rootView, btTryagain, ivLogo, ivPwoerby,
          llError);
    }
    // With iv_logo missing, the break happens at the second lookup, and the message names
    // package:id/iv_logo even if ll_error is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
