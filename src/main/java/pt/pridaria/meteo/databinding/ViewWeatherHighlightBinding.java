/*
 * Holds typed references to the view_weather_highlight layout: two ImageViews and three TextViews
 * under a LinearLayout root. inflate creates the views, attaches them only when asked and calls
 * bind. bind looks up the five ids in order and builds the binding only if all are present; at the
 * first missing id it throws a NullPointerException that names that id.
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

public final class ViewWeatherHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg1;

  @NonNull
  public final ImageView ivImg2;

  @NonNull
  public final TextView tvImginfo;

  @NonNull
  public final TextView tvTexinfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * This constructor is private; bind is the only caller, and every view it passes has already
   * been checked for null.
   */
  private ViewWeatherHighlightBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg1,
      @NonNull ImageView ivImg2, @NonNull TextView tvImginfo, @NonNull TextView tvTexinfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImg1 = ivImg1;
    this.ivImg2 = ivImg2;
    this.tvImginfo = tvImginfo;
    this.tvTexinfo = tvTexinfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here; the separate addView below handles attachment, and
    // it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.view_weather_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherHighlightBinding bind(@NonNull View rootView) {
    // id keeps the most recently searched id, so the break reports the view that failed.
    int id;
    missingId: {
      // The lookups run as iv_img1, iv_img2, tv_imginfo, tv_texinfo, tv_title; for example, with
      // iv_img2 and tv_title both missing, only iv_img2 appears in the exception.
      id = R.id.iv_img1;
      ImageView ivImg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg1 == null) {
        break missingId;
      }

      id = R.id.iv_img2;
      ImageView ivImg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg2 == null) {
        break missingId;
      }

      id = R.id.tv_imginfo;
      TextView tvImginfo = ViewBindings.findChildViewById(rootView, id);
      if (tvImginfo == null) {
        break missingId;
      }

      id = R.id.tv_texinfo;
      TextView tvTexinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTexinfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ViewWeatherHighlightBinding((LinearLayout) rootView, ivImg1, ivImg2, tvImginfo,
          tvTexinfo, tvTitle);
    }
    // The message uses the full resource name from getResourceName, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
