/*
 * Wraps one inflated legend-row layout and holds typed references to its views, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and pass it to bind,
 * which finds each required child and then either builds the binding or throws, naming the first
 * absent id. The fields are final and are set once in the private constructor, so bind is the only
 * way a binding is made.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class AdapterLegendClassesItensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root itself into this field, so it is the
   * layout's outer LinearLayout, not a child.
   */
  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final ImageView ivCasseico;

  @NonNull
  public final TextView tvClassstr;

  private AdapterLegendClassesItensBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerView, @NonNull ImageView ivCasseico,
      @NonNull TextView tvClassstr) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.ivCasseico = ivCasseico;
    this.tvClassstr = tvClassstr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLegendClassesItensBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLegendClassesItensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while still letting parent supply layout
    // params; the addView below does the attaching, so attachToParent true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.adapter_legend_classes_itens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLegendClassesItensBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException if the root is not a LinearLayout, and it runs before
    // any child lookup.
    LinearLayout headerView = (LinearLayout) rootView;

    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_casseico;
      ImageView ivCasseico = ViewBindings.findChildViewById(rootView, id);
      if (ivCasseico == null) {
        break missingId;
      }

      id = R.id.tv_classstr;
      TextView tvClassstr = ViewBindings.findChildViewById(rootView, id);
      if (tvClassstr == null) {
        break missingId;
      }

      return new AdapterLegendClassesItensBinding((LinearLayout) rootView, headerView, ivCasseico,
          tvClassstr);
    }
    // Only the first missing id is reported, e.g. "pt.pridaria.meteo:id/tv_classstr".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
