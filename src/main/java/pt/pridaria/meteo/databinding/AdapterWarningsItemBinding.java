/*
 * Binds one warning card: the CardView root plus an ImageView, a LinearLayout and five text views.
 * bind checks the seven children in a fixed order and builds the binding only when all are
 * present; the first null breaks out of the labelled block and is reported by name. The inflate
 * overloads create the tree detached, optionally add it to a parent, and then bind it, so every
 * path to an instance passes the same checks.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class AdapterWarningsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivWarnico;

  /**
   * Because this field is typed as LinearLayout, the layout must declare ll_levelcolor with that
   * class; the generic result of findChildViewById is cast on assignment and throws
   * ClassCastException on a mismatch.
   */
  @NonNull
  public final LinearLayout llLevelcolor;

  @NonNull
  public final TextView tvDates;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvWarnlevel;

  private AdapterWarningsItemBinding(@NonNull CardView rootView, @NonNull ImageView ivWarnico,
      @NonNull LinearLayout llLevelcolor, @NonNull TextView tvDates, @NonNull TextView tvMsg,
      @NonNull TextView tvTimes, @NonNull TextView tvType, @NonNull TextView tvWarnlevel) {
    this.rootView = rootView;
    this.ivWarnico = ivWarnico;
    this.llLevelcolor = llLevelcolor;
    this.tvDates = tvDates;
    this.tvMsg = tvMsg;
    this.tvTimes = tvTimes;
    this.tvType = tvType;
    this.tvWarnlevel = tvWarnlevel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWarningsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing a null parent with attachToParent false: the result is
    // unattached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWarningsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_warnings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWarningsItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The seven lookups run in field order; for a layout missing both tv_dates and tv_type, id
      // holds tv_dates's id at the break, so only that one is reported.
      id = R.id.iv_warnico;
      ImageView ivWarnico = ViewBindings.findChildViewById(rootView, id);
      if (ivWarnico == null) {
        break missingId;
      }

      id = R.id.ll_levelcolor;
      LinearLayout llLevelcolor = ViewBindings.findChildViewById(rootView, id);
      if (llLevelcolor == null) {
        break missingId;
      }

      id = R.id.tv_dates;
      TextView tvDates = ViewBindings.findChildViewById(rootView, id);
      if (tvDates == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_warnlevel;
      TextView tvWarnlevel = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnlevel == null) {
        break missingId;
      }

      // This line is reached only when every lookup above was non-null, which is what lets all
      // constructor parameters stay @NonNull.
      return new AdapterWarningsItemBinding((CardView) rootView, ivWarnico, llLevelcolor, tvDates,
          tvMsg, tvTimes, tvType, tvWarnlevel);
    }
    // The thrown NullPointerException carries the resource name, e.g. "pt.pridaria.meteo:id/tv_msg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
