/*
 * Gives typed access to the activity_urlinfopage layout: a LinearLayout root containing one
 * WebView. inflate builds and optionally attaches the tree, then bind looks up wv_cont. bind
 * throws a NullPointerException naming wv_cont if it is absent.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityUrlinfopageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvCont;

  private ActivityUrlinfopageBinding(@NonNull LinearLayout rootView, @NonNull WebView wvCont) {
    this.rootView = rootView;
    this.wvCont = wvCont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrlinfopageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrlinfopageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself. Attaching by hand afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_urlinfopage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrlinfopageBinding bind(@NonNull View rootView) {
    // With a single required view, a plain null check replaces the labeled block used for layouts
    // with several views.
    int id = R.id.wv_cont;
    WebView wvCont = ViewBindings.findChildViewById(rootView, id);
    if (wvCont == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException after the WebView
    // was found.
    return new ActivityUrlinfopageBinding((LinearLayout) rootView, wvCont);
  }
}
