/*
 * Holds typed references to the views of the fragment_maps layout: a RelativeLayout root, the
 * FrameLayout fl_mapcont and the TabLayout tl_tabs. Either inflate overload inflates the layout
 * and passes it to bind, and bind can also be called directly on a view that is already inflated.
 * bind looks up both children by id and throws a NullPointerException naming the first one it
 * cannot find, so a binding that gets built never holds a null child.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import pt.pridaria.meteo.R;

public final class FragmentMapsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flMapcont;

  @NonNull
  public final TabLayout tlTabs;

  private FragmentMapsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flMapcont,
      @NonNull TabLayout tlTabs) {
    this.rootView = rootView;
    this.flMapcont = flMapcont;
    this.tlTabs = tlTabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the parent only supplies layout params; it is
    // attached below only on request, and a request with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_mapcont;
      FrameLayout flMapcont = ViewBindings.findChildViewById(rootView, id);
      if (flMapcont == null) {
        break missingId;
      }

      id = R.id.tl_tabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new FragmentMapsBinding((RelativeLayout) rootView, flMapcont, tlTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
