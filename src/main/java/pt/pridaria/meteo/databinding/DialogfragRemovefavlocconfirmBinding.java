/*
 * Binds the remove-confirmation card: cancel and ok buttons and a message text under a CardView
 * root. bind resolves bt_cancel, bt_ok and tv_msg in that order and builds the binding only when
 * all three exist. Both inflate overloads end in bind, so the same checks apply however the view
 * is created.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class DialogfragRemovefavlocconfirmBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btOk;

  @NonNull
  public final TextView tvMsg;

  private DialogfragRemovefavlocconfirmBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btOk, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btOk = btOk;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragRemovefavlocconfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragRemovefavlocconfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root matching layout params without attaching;
    // addView below attaches when asked and needs a non-null parent then.
    View root = inflater.inflate(R.layout.dialogfrag_removefavlocconfirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragRemovefavlocconfirmBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // If both buttons are absent, the report names bt_cancel because it is checked first.
      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_ok;
      AppCompatButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // All three children were non-null to get here, so the constructor's @NonNull fields hold
      // for any binding produced.
      return new DialogfragRemovefavlocconfirmBinding((CardView) rootView, btCancel, btOk, tvMsg);
    }
    // getResourceName turns the int id into "package:id/name" text, e.g.
    // "pt.pridaria.meteo:id/tv_msg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
