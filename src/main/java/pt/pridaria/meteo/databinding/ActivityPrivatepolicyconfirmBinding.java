/*
 * Gives typed access to the activity_privatepolicyconfirm layout: a RelativeLayout root with a
 * continue button, an ImageView, a ScrollView and two TextViews. inflate creates the tree,
 * optionally adds it to a parent, and passes it to bind. bind looks up the five views in field
 * order and returns a binding only if all of them exist. Otherwise it throws a
 * NullPointerException naming the first view it could not find.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityPrivatepolicyconfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btContinue;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ScrollView svPrivatepolicy;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvWelcome;

  private ActivityPrivatepolicyconfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btContinue, @NonNull ImageView ivLogo,
      @NonNull ScrollView svPrivatepolicy, @NonNull TextView tvText, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.ivLogo = ivLogo;
    this.svPrivatepolicy = svPrivatepolicy;
    this.tvText = tvText;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivatepolicyconfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivatepolicyconfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout root, with layout params taken from
    // parent when one is given. Attaching by hand needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_privatepolicyconfirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivatepolicyconfirmBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing view.
    int id;
    // Five lookups run in sequence, and the first null breaks to the throw. Later views are not
    // looked up once one is missing.
    missingId: {
      id = R.id.bt_continue;
      AppCompatButton btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.sv_privatepolicy;
      // sv_privatepolicy here sits below the RelativeLayout root, so it is looked up by id instead
      // of being cast from the root.
      ScrollView svPrivatepolicy = ViewBindings.findChildViewById(rootView, id);
      if (svPrivatepolicy == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Otherwise this cast throws ClassCastException even
      // though every child view was found.
      return new ActivityPrivatepolicyconfirmBinding((RelativeLayout) rootView, btContinue, ivLogo,
          svPrivatepolicy, tvText, tvWelcome);
    }
    // If tv_text and tv_welcome are both absent, the loop stops at tv_text, and the message ends
    // with package:id/tv_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
