/*
 * Gives typed access to the activity_warningsforarea layout: a LinearLayout root holding one
 * RecyclerView. inflate builds the tree, adds it to parent when attachToParent is true, and
 * returns bind's result. bind fails with a NullPointerException naming rv_warns when that view is
 * missing.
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

public final class ActivityWarningsforareaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvWarns;

  private ActivityWarningsforareaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvWarns) {
    this.rootView = rootView;
    this.rvWarns = rvWarns;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningsforareaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarningsforareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value, while parent, if given, shapes its layout
    // params.
    View root = inflater.inflate(R.layout.activity_warningsforarea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningsforareaBinding bind(@NonNull View rootView) {
    int id = R.id.rv_warns;
    // A view with id rv_warns that is not a RecyclerView fails with ClassCastException at this
    // generic assignment instead of returning null.
    RecyclerView rvWarns = ViewBindings.findChildViewById(rootView, id);
    if (rvWarns == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast requires the layout root to be a LinearLayout.
    return new ActivityWarningsforareaBinding((LinearLayout) rootView, rvWarns);
  }
}
