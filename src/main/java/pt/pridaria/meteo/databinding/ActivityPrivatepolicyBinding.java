/*
 * Gives typed access to the activity_privatepolicy layout, whose root is a ScrollView. The root is
 * held twice, as the private rootView and as the public svPrivatepolicy, alongside the tv_text
 * TextView. inflate builds the tree, attaches it on request, then calls bind. bind fails with a
 * NullPointerException naming tv_text when that view is absent.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityPrivatepolicyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView svPrivatepolicy;

  @NonNull
  public final TextView tvText;

  private ActivityPrivatepolicyBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView svPrivatepolicy, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.svPrivatepolicy = svPrivatepolicy;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivatepolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivatepolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here returns the layout root rather than parent, and parent still provides layout
    // params. Attaching is done below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privatepolicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivatepolicyBinding bind(@NonNull View rootView) {
    // The root view itself is the policy scroll view.
    ScrollView svPrivatepolicy = (ScrollView) rootView;

    // The cast above runs before this lookup. A root of any other type therefore fails with
    // ClassCastException before tv_text is checked.
    int id = R.id.tv_text;
    TextView tvText = ViewBindings.findChildViewById(rootView, id);
    if (tvText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityPrivatepolicyBinding((ScrollView) rootView, svPrivatepolicy, tvText);
  }
}
