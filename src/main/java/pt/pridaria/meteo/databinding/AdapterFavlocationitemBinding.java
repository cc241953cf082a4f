/*
 * Gives typed access to the adapter_favlocationitem layout: a LinearLayout root with an
 * ImageButton, an ImageView, two nested LinearLayouts and seven TextViews. inflate builds the tree
 * for one item, attaches it on request, and passes it to bind. bind looks up all eleven views in
 * field order. It returns a binding only when all of them exist and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class AdapterFavlocationitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibIsfav;

  @NonNull
  public final ImageView ivTempoIcon;

  @NonNull
  public final LinearLayout llItemclick;

  @NonNull
  public final LinearLayout llTempmax;

  @NonNull
  public final TextView tvLocname;

  @NonNull
  public final TextView tvPrevhour;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTempLabel;

  @NonNull
  public final TextView tvTempoDescr;

  @NonNull
  public final TextView tvTmax;

  @NonNull
  public final TextView tvTmin;

  private AdapterFavlocationitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibIsfav, @NonNull ImageView ivTempoIcon,
      @NonNull LinearLayout llItemclick, @NonNull LinearLayout llTempmax,
      @NonNull TextView tvLocname, @NonNull TextView tvPrevhour, @NonNull TextView tvTemp,
      @NonNull TextView tvTempLabel, @NonNull TextView tvTempoDescr, @NonNull TextView tvTmax,
      @NonNull TextView tvTmin) {
    this.rootView = rootView;
    this.ibIsfav = ibIsfav;
    this.ivTempoIcon = ivTempoIcon;
    this.llItemclick = llItemclick;
    this.llTempmax = llTempmax;
    this.tvLocname = tvLocname;
    this.tvPrevhour = tvPrevhour;
    this.tvTemp = tvTemp;
    this.tvTempLabel = tvTempLabel;
    this.tvTempoDescr = tvTempoDescr;
    this.tvTmax = tvTmax;
    this.tvTmin = tvTmin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFavlocationitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFavlocationitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a container as parent with attachToParent false gives the item root layout params
    // from that container without adding it. Attaching stays with whoever owns the container.
    View root = inflater.inflate(R.layout.adapter_favlocationitem, parent, false);
    // attachToParent true requires parent to be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFavlocationitemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing view.
    int id;
    // Eleven lookups run in order, and any null jumps to the throw after the block. Lookups after
    // the missing view are skipped.
    missingId: {
      id = R.id.ib_isfav;
      ImageButton ibIsfav = ViewBindings.findChildViewById(rootView, id);
      if (ibIsfav == null) {
        break missingId;
      }

      id = R.id.iv_tempo_icon;
      ImageView ivTempoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTempoIcon == null) {
        break missingId;
      }

      id = R.id.ll_itemclick;
      // findChildViewById is generic, so a view with this id that is not a LinearLayout throws
      // ClassCastException here rather than breaking to the missing-view error.
      LinearLayout llItemclick = ViewBindings.findChildViewById(rootView, id);
      if (llItemclick == null) {
        break missingId;
      }

      id = R.id.ll_tempmax;
      LinearLayout llTempmax = ViewBindings.findChildViewById(rootView, id);
      if (llTempmax == null) {
        break missingId;
      }

      id = R.id.tv_locname;
      TextView tvLocname = ViewBindings.findChildViewById(rootView, id);
      if (tvLocname == null) {
        break missingId;
      }

      id = R.id.tv_prevhour;
      TextView tvPrevhour = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevhour == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_temp_label;
      TextView tvTempLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLabel == null) {
        break missingId;
      }

      id = R.id.tv_tempo_descr;
      TextView tvTempoDescr = ViewBindings.findChildViewById(rootView, id);
      if (tvTempoDescr == null) {
        break missingId;
      }

      id = R.id.tv_tmax;
      TextView tvTmax = ViewBindings.findChildViewById(rootView, id);
      if (tvTmax == null) {
        break missingId;
      }

      id = R.id.tv_tmin;
      TextView tvTmin = ViewBindings.findChildViewById(rootView, id);
      if (tvTmin == null) {
        break missingId;
      }

      // The cast requires the item root to be a LinearLayout. It runs only after all eleven child
      // views were found.
      return new AdapterFavlocationitemBinding((LinearLayout) rootView, ibIsfav, ivTempoIcon,
          llItemclick, llTempmax, tvLocname, tvPrevhour, tvTemp, tvTempLabel, tvTempoDescr, tvTmax,
          tvTmin);
    }
    // If tv_temp and tv_tmin are both missing, the break happens at tv_temp, the seventh lookup,
    // so the message ends with package:id/tv_temp and tv_tmin is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
