/*
 * Wraps the activity_home layout and exposes its container frame, three tab image buttons and tab
 * row as final fields. Callers get an instance from inflate, which inflates the layout, optionally
 * adds it to a parent and passes it to bind; bind also works on a tree that is already inflated. A
 * missing view stops binding with a NullPointerException carrying that view's resource name.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout homeCont;

  @NonNull
  public final ImageButton ibTabforecast;

  @NonNull
  public final ImageButton ibTablocs;

  @NonNull
  public final ImageButton ibTabmap;

  @NonNull
  public final LinearLayout llHometabs;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout homeCont,
      @NonNull ImageButton ibTabforecast, @NonNull ImageButton ibTablocs,
      @NonNull ImageButton ibTabmap, @NonNull LinearLayout llHometabs) {
    this.rootView = rootView;
    this.homeCont = homeCont;
    this.ibTabforecast = ibTabforecast;
    this.ibTablocs = ibTablocs;
    this.ibTabmap = ibTabmap;
    this.llHometabs = llHometabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the root is not attached twice; the explicit addView below
    // is the only attach step.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path knows which ID failed.
    int id;
    // Views are found in the order home_cont, ib_tabforecast, ib_tablocs, ib_tabmap, ll_hometabs;
    // the first one not found breaks out, and the later ones are not tried.
    missingId: {
      id = R.id.home_cont;
      FrameLayout homeCont = ViewBindings.findChildViewById(rootView, id);
      if (homeCont == null) {
        break missingId;
      }

      id = R.id.ib_tabforecast;
      ImageButton ibTabforecast = ViewBindings.findChildViewById(rootView, id);
      if (ibTabforecast == null) {
        break missingId;
      }

      id = R.id.ib_tablocs;
      ImageButton ibTablocs = ViewBindings.findChildViewById(rootView, id);
      if (ibTablocs == null) {
        break missingId;
      }

      id = R.id.ib_tabmap;
      ImageButton ibTabmap = ViewBindings.findChildViewById(rootView, id);
      if (ibTabmap == null) {
        break missingId;
      }

      id = R.id.ll_hometabs;
      LinearLayout llHometabs = ViewBindings.findChildViewById(rootView, id);
      if (llHometabs == null) {
        break missingId;
      }

      // The cast to RelativeLayout assumes the layout root has that type; any other root throws
      // ClassCastException.
      return new ActivityHomeBinding((RelativeLayout) rootView, homeCont, ibTabforecast, ibTablocs,
          ibTabmap, llHometabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
