/*
 * Binds the activity_edithighlights layout, whose root is a ScrollView, to typed fields for its
 * save button and its indicator container. inflate creates the tree, and bind finds both children
 * by ID before it builds the binding.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityEdithighlightsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final LinearLayout llIndicators;

  private ActivityEdithighlightsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btSave, @NonNull LinearLayout llIndicators) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.llIndicators = llIndicators;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdithighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdithighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edithighlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdithighlightsBinding bind(@NonNull View rootView) {
    int id;
    // The save button is looked up first, so if both views are absent the error names bt_save.
    missingId: {
      id = R.id.bt_save;
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.ll_indicators;
      LinearLayout llIndicators = ViewBindings.findChildViewById(rootView, id);
      if (llIndicators == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a ScrollView or the cast fails.
      return new ActivityEdithighlightsBinding((ScrollView) rootView, btSave, llIndicators);
    }
    // id still holds the value that failed, so the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
