/*
 * Binds the forecast screen: a RelativeLayout root with a FrameLayout child and a LinearLayout
 * child. bind resolves fl_locinfo and then ll_pages, building the binding when both exist and
 * otherwise throwing with the first absent one's name. Both inflate overloads end in bind, so any
 * instance has both children.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class FragmentForecastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flLocinfo;

  @NonNull
  public final LinearLayout llPages;

  private FragmentForecastBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flLocinfo, @NonNull LinearLayout llPages) {
    this.rootView = rootView;
    this.flLocinfo = flLocinfo;
    this.llPages = llPages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false; parent, if any, supplies layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_forecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForecastBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // If fl_locinfo is missing, ll_pages is never searched and the message names fl_locinfo.
      id = R.id.fl_locinfo;
      FrameLayout flLocinfo = ViewBindings.findChildViewById(rootView, id);
      if (flLocinfo == null) {
        break missingId;
      }

      id = R.id.ll_pages;
      LinearLayout llPages = ViewBindings.findChildViewById(rootView, id);
      if (llPages == null) {
        break missingId;
      }

      return new FragmentForecastBinding((RelativeLayout) rootView, flLocinfo, llPages);
    }
    // This line is reached only through a break, so id is always the value set just before the
    // lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
