/*
 * Exposes the RecyclerView of the activity_legendlist layout, whose root is a LinearLayout,
 * through a typed binding. Instances come from inflate, which builds the tree and optionally
 * attaches it, or from bind on an existing tree; bind fails with a NullPointerException naming
 * rv_legitens when that view is missing.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityLegendlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLegitens;

  private ActivityLegendlistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLegitens) {
    this.rootView = rootView;
    this.rvLegitens = rvLegitens;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegendlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegendlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_legendlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegendlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search looks below rootView, so the RecyclerView must be a descendant of the root.
      id = R.id.rv_legitens;
      RecyclerView rvLegitens = ViewBindings.findChildViewById(rootView, id);
      if (rvLegitens == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws ClassCastException.
      return new ActivityLegendlistBinding((LinearLayout) rootView, rvLegitens);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
