/*
 * Holds typed references to the include_widgetnexthours layout: a LinearLayout root with six
 * ImageViews and two sets of six TextViews, tvHour and tvTemp. inflate builds the view tree,
 * attaches it only when asked and passes the root to bind. bind checks eighteen ids one after
 * another and returns a binding only when all of them resolve. At the first id missing from the
 * tree it jumps out of the labelled block and throws a NullPointerException that names that id.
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

public final class IncludeWidgetnexthoursBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind searches for every child under this view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivTemico1 to ivTemico6 come from ids with an underscore before the digit, iv_temico_1 to
   * iv_temico_6, so these ids differ from the next-days layout even though the field names are the
   * same.
   */
  @NonNull
  public final ImageView ivTemico1;

  @NonNull
  public final ImageView ivTemico2;

  @NonNull
  public final ImageView ivTemico3;

  @NonNull
  public final ImageView ivTemico4;

  @NonNull
  public final ImageView ivTemico5;

  @NonNull
  public final ImageView ivTemico6;

  /**
   * tvHour1 to tvHour6 are bound from tv_hour_1 to tv_hour_6; the digit in each field name equals
   * the digit in its id.
   */
  @NonNull
  public final TextView tvHour1;

  @NonNull
  public final TextView tvHour2;

  @NonNull
  public final TextView tvHour3;

  @NonNull
  public final TextView tvHour4;

  @NonNull
  public final TextView tvHour5;

  @NonNull
  public final TextView tvHour6;

  /**
   * tvTemp1 to tvTemp6 are bound from tv_temp_1 to tv_temp_6 in the same way.
   */
  @NonNull
  public final TextView tvTemp1;

  @NonNull
  public final TextView tvTemp2;

  @NonNull
  public final TextView tvTemp3;

  @NonNull
  public final TextView tvTemp4;

  @NonNull
  public final TextView tvTemp5;

  @NonNull
  public final TextView tvTemp6;

  /**
   * This constructor is private and only bind calls it, after every view passed in has been
   * checked for null.
   */
  private IncludeWidgetnexthoursBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTemico1, @NonNull ImageView ivTemico2, @NonNull ImageView ivTemico3,
      @NonNull ImageView ivTemico4, @NonNull ImageView ivTemico5, @NonNull ImageView ivTemico6,
      @NonNull TextView tvHour1, @NonNull TextView tvHour2, @NonNull TextView tvHour3,
      @NonNull TextView tvHour4, @NonNull TextView tvHour5, @NonNull TextView tvHour6,
      @NonNull TextView tvTemp1, @NonNull TextView tvTemp2, @NonNull TextView tvTemp3,
      @NonNull TextView tvTemp4, @NonNull TextView tvTemp5, @NonNull TextView tvTemp6) {
    this.rootView = rootView;
    this.ivTemico1 = ivTemico1;
    this.ivTemico2 = ivTemico2;
    this.ivTemico3 = ivTemico3;
    this.ivTemico4 = ivTemico4;
    this.ivTemico5 = ivTemico5;
    this.ivTemico6 = ivTemico6;
    this.tvHour1 = tvHour1;
    this.tvHour2 = tvHour2;
    this.tvHour3 = tvHour3;
    this.tvHour4 = tvHour4;
    this.tvHour5 = tvHour5;
    this.tvHour6 = tvHour6;
    this.tvTemp1 = tvTemp1;
    this.tvTemp2 = tvTemp2;
    this.tvTemp3 = tvTemp3;
    this.tvTemp4 = tvTemp4;
    this.tvTemp5 = tvTemp5;
    this.tvTemp6 = tvTemp6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWidgetnexthoursBinding inflate(@NonNull LayoutInflater inflater) {
    // This form supplies no parent, so the root view has no parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWidgetnexthoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching the view separately below keeps root as the
    // inflated layout's own top view, which is what bind expects.
    View root = inflater.inflate(R.layout.include_widgetnexthours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWidgetnexthoursBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names exactly the view that was not
    // found.
    int id;
    missingId: {
      // The order is fixed: six images, six hours, then six temps. For example, if tv_hour_3 is
      // missing, the images and tv_hour_1 and tv_hour_2 are found, then the break occurs,
      // tv_hour_3 is reported, and no tv_temp lookup runs.
      id = R.id.iv_temico_1;
      ImageView ivTemico1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico1 == null) {
        break missingId;
      }

      id = R.id.iv_temico_2;
      ImageView ivTemico2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico2 == null) {
        break missingId;
      }

      id = R.id.iv_temico_3;
      ImageView ivTemico3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico3 == null) {
        break missingId;
      }

      id = R.id.iv_temico_4;
      ImageView ivTemico4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico4 == null) {
        break missingId;
      }

      id = R.id.iv_temico_5;
      ImageView ivTemico5 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico5 == null) {
        break missingId;
      }

      id = R.id.iv_temico_6;
      ImageView ivTemico6 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemico6 == null) {
        break missingId;
      }

      id = R.id.tv_hour_1;
      TextView tvHour1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour1 == null) {
        break missingId;
      }

      id = R.id.tv_hour_2;
      TextView tvHour2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour2 == null) {
        break missingId;
      }

      id = R.id.tv_hour_3;
      TextView tvHour3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour3 == null) {
        break missingId;
      }

      id = R.id.tv_hour_4;
      TextView tvHour4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour4 == null) {
        break missingId;
      }

      id = R.id.tv_hour_5;
      TextView tvHour5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour5 == null) {
        break missingId;
      }

      id = R.id.tv_hour_6;
      TextView tvHour6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour6 == null) {
        break missingId;
      }

      id = R.id.tv_temp_1;
      TextView tvTemp1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp1 == null) {
        break missingId;
      }

      id = R.id.tv_temp_2;
      TextView tvTemp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp2 == null) {
        break missingId;
      }

      id = R.id.tv_temp_3;
      TextView tvTemp3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp3 == null) {
        break missingId;
      }

      id = R.id.tv_temp_4;
      TextView tvTemp4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp4 == null) {
        break missingId;
      }

      id = R.id.tv_temp_5;
      TextView tvTemp5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp5 == null) {
        break missingId;
      }

      id = R.id.tv_temp_6;
      TextView tvTemp6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp6 == null) {
        break missingId;
      }

      // This line is reached only when all eighteen views were found; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new IncludeWidgetnexthoursBinding((LinearLayout) rootView, ivTemico1, ivTemico2,
          ivTemico3, ivTemico4, ivTemico5, ivTemico6, tvHour1, tvHour2, tvHour3, tvHour4, tvHour5,
          tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);
    }
    // The numeric id is resolved to its full resource name so the exception message shows which
    // layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
