/*
 * Binds the search row that adds an image button beside the name text. inflate builds the tree and
 * always goes through bind, which finds bt_isfav and then tv_name, stopping at the first absent
 * one. The binding then exposes both children and the RelativeLayout root as final fields.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class AdapterSearchlocsinfavsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btIsfav;

  @NonNull
  public final TextView tvName;

  private AdapterSearchlocsinfavsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btIsfav, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btIsfav = btIsfav;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchlocsinfavsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchlocsinfavsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is false even when attachToParent is true, because the addView that follows does the
    // attaching; a null parent with attachToParent true throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.adapter_searchlocsinfavs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchlocsinfavsItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookup order decides the report: if both views are absent, the message names bt_isfav
      // because it is checked first.
      id = R.id.bt_isfav;
      ImageButton btIsfav = ViewBindings.findChildViewById(rootView, id);
      if (btIsfav == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new AdapterSearchlocsinfavsItemBinding((RelativeLayout) rootView, btIsfav, tvName);
    }
    // At this point id still holds the lookup that returned null, so the name matches the failing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
