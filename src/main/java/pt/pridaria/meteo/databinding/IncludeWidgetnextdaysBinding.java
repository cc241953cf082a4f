/*
 * Holds typed references to the include_widgetnextdays layout: a LinearLayout root with four
 * ImageViews and three sets of four TextViews. inflate turns the layout into views, optionally
 * attaches them and hands the root to bind. bind checks all sixteen ids in a fixed order and
 * builds the binding only when every lookup succeeds. Otherwise it stops at the first missing view
 * and throws a NullPointerException whose message carries that view's resource name, so callers
 * never receive a binding with null fields.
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

public final class IncludeWidgetnextdaysBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is also the view that every lookup in bind searches
   * under.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivTemico1 to ivTemico4 are bound from ids iv_temico1 to iv_temico4, which have no underscore
   * before the digit, while the same-named fields of the next-hours binding use iv_temico_1 and so
   * on.
   */
  @NonNull
  public final ImageView ivTemico1;

  @NonNull
  public final ImageView ivTemico2;

  @NonNull
  public final ImageView ivTemico3;

  @NonNull
  public final ImageView ivTemico4;

  /**
   * Each TextView group has four members numbered 1 to 4, and the digit matches the end of the id;
   * for example, tvHourinfoTmin3 is bound from tv_hourinfo_tmin3.
   */
  @NonNull
  public final TextView tvDayitemDay1;

  @NonNull
  public final TextView tvDayitemDay2;

  @NonNull
  public final TextView tvDayitemDay3;

  @NonNull
  public final TextView tvDayitemDay4;

  @NonNull
  public final TextView tvHourinfoTmax1;

  @NonNull
  public final TextView tvHourinfoTmax2;

  @NonNull
  public final TextView tvHourinfoTmax3;

  @NonNull
  public final TextView tvHourinfoTmax4;

  @NonNull
  public final TextView tvHourinfoTmin1;

  @NonNull
  public final TextView tvHourinfoTmin2;

  @NonNull
  public final TextView tvHourinfoTmin3;

  @NonNull
  public final TextView tvHourinfoTmin4;

  /**
   * This constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private IncludeWidgetnextdaysBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTemico1, @NonNull ImageView ivTemico2, @NonNull ImageView ivTemico3,
      @NonNull ImageView ivTemico4, @NonNull TextView tvDayitemDay1,
      @NonNull TextView tvDayitemDay2, @NonNull TextView tvDayitemDay3,
      @NonNull TextView tvDayitemDay4, @NonNull TextView tvHourinfoTmax1,
      @NonNull TextView tvHourinfoTmax2, @NonNull TextView tvHourinfoTmax3,
      @NonNull TextView tvHourinfoTmax4, @NonNull TextView tvHourinfoTmin1,
      @NonNull TextView tvHourinfoTmin2, @NonNull TextView tvHourinfoTmin3,
      @NonNull TextView tvHourinfoTmin4) {
    this.rootView = rootView;
    this.ivTemico1 = ivTemico1;
    this.ivTemico2 = ivTemico2;
    this.ivTemico3 = ivTemico3;
    this.ivTemico4 = ivTemico4;
    this.tvDayitemDay1 = tvDayitemDay1;
    this.tvDayitemDay2 = tvDayitemDay2;
    this.tvDayitemDay3 = tvDayitemDay3;
    this.tvDayitemDay4 = tvDayitemDay4;
    this.tvHourinfoTmax1 = tvHourinfoTmax1;
    this.tvHourinfoTmax2 = tvHourinfoTmax2;
    this.tvHourinfoTmax3 = tvHourinfoTmax3;
    this.tvHourinfoTmax4 = tvHourinfoTmax4;
    this.tvHourinfoTmin1 = tvHourinfoTmin1;
    this.tvHourinfoTmin2 = tvHourinfoTmin2;
    this.tvHourinfoTmin3 = tvHourinfoTmin3;
    this.tvHourinfoTmin4 = tvHourinfoTmin4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWidgetnextdaysBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent, so the root gets no parent layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWidgetnextdaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached on purpose; attachment is done separately so that bind
    // always receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.include_widgetnextdays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWidgetnextdaysBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so when a lookup returns null the break
    // leaves it pointing at the missing view, and the message below reports that view.
    int id;
    missingId: {
      // Lookups run in order: images, then days, then Tmax, then Tmin. If several views are
      // missing, only the first is reported; for example, with tv_dayitem_day2 and
      // tv_hourinfo_tmin4 both absent, the exception names tv_dayitem_day2 and the later lookups
      // never run.
      id = R.id.iv_temico1;
      ImageView ivTemico1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico1 == null) {
        break missingId;
      }

      id = R.id.iv_temico2;
      ImageView ivTemico2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico2 == null) {
        break missingId;
      }

      id = R.id.iv_temico3;
      ImageView ivTemico3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico3 == null) {
        break missingId;
      }

      id = R.id.iv_temico4;
      ImageView ivTemico4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico4 == null) {
        break missingId;
      }

      id = R.id.tv_dayitem_day1;
      TextView tvDayitemDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDayitemDay1 == null) {
        break missingId;
      }

      id = R.id.tv_dayitem_day2;
      TextView tvDayitemDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDayitemDay2 == null) {
        break missingId;
      }

      id = R.id.tv_dayitem_day3;
      TextView tvDayitemDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDayitemDay3 == null) {
        break missingId;
      }

      id = R.id.tv_dayitem_day4;
      TextView tvDayitemDay4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDayitemDay4 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmax1;
      TextView tvHourinfoTmax1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmax1 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmax2;
      TextView tvHourinfoTmax2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmax2 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmax3;
      TextView tvHourinfoTmax3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmax3 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmax4;
      TextView tvHourinfoTmax4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmax4 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmin1;
      TextView tvHourinfoTmin1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmin1 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmin2;
      TextView tvHourinfoTmin2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmin2 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmin3;
      TextView tvHourinfoTmin3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmin3 == null) {
        break missingId;
      }

      id = R.id.tv_hourinfo_tmin4;
      TextView tvHourinfoTmin4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHourinfoTmin4 == null) {
        break missingId;
      }

      // This line is reached only after all sixteen lookups succeed; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new IncludeWidgetnextdaysBinding((LinearLayout) rootView, ivTemico1, ivTemico2,
          ivTemico3, ivTemico4, tvDayitemDay1, tvDayitemDay2, tvDayitemDay3, tvDayitemDay4,
          tvHourinfoTmax1, tvHourinfoTmax2, tvHourinfoTmax3, tvHourinfoTmax4, tvHourinfoTmin1,
          tvHourinfoTmin2, tvHourinfoTmin3, tvHourinfoTmin4);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
