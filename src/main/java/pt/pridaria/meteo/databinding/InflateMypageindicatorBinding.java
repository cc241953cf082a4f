/*
 * Wraps the inflate_mypageindicator layout, whose root is itself an ImageButton with no children
 * to bind, so the binding holds only that root. inflate inflates the layout and attaches it only
 * on request, then bind casts the root.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.pridaria.meteo.R;

public final class InflateMypageindicatorBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  private InflateMypageindicatorBinding(@NonNull ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateMypageindicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateMypageindicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inflate_mypageindicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateMypageindicatorBinding bind(@NonNull View rootView) {
    // bind has no child lookups, so its only check is an explicit null test on the root, which
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not an ImageButton.
    return new InflateMypageindicatorBinding((ImageButton) rootView);
  }
}
