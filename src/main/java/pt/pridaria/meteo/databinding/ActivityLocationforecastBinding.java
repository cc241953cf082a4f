/*
 * Holds typed references to the retry button, info frame, error row and loading row of the
 * activity_locationforecast layout, whose root is a RelativeLayout. inflate builds the layout and
 * optionally attaches it, then bind looks up the four views by ID. If one is missing, bind throws
 * a NullPointerException that names the first missing resource, so every field of a returned
 * binding is non-null.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityLocationforecastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btTryagain;

  @NonNull
  public final FrameLayout flLocinfo;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llLoading;

  private ActivityLocationforecastBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btTryagain, @NonNull FrameLayout flLocinfo,
      @NonNull LinearLayout llError, @NonNull LinearLayout llLoading) {
    this.rootView = rootView;
    this.btTryagain = btTryagain;
    this.flLocinfo = flLocinfo;
    this.llError = llError;
    this.llLoading = llLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationforecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationforecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the actual attachment happens through
    // addView below.
    View root = inflater.inflate(R.layout.activity_locationforecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationforecastBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bt_tryagain, fl_locinfo, ll_error, ll_loading; at the first null the labeled
    // break skips the constructor.
    missingId: {
      id = R.id.bt_tryagain;
      AppCompatButton btTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btTryagain == null) {
        break missingId;
      }

      id = R.id.fl_locinfo;
      FrameLayout flLocinfo = ViewBindings.findChildViewById(rootView, id);
      if (flLocinfo == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      // The RelativeLayout cast assumes the type of the layout root; a root of another type throws
      // ClassCastException.
      return new ActivityLocationforecastBinding((RelativeLayout) rootView, btTryagain, flLocinfo,
          llError, llLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name built from the last ID tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
