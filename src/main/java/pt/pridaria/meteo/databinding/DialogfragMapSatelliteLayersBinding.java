/*
 * Binds the satellite-layer dialog card: a save button, two checkboxes and a close button under a
 * CardView root. Callers either inflate or pass an existing view to bind, which resolves the four
 * children in order and either returns the binding or throws with the first missing id's name.
 * Nothing here reads or writes checkbox state; the binding only hands out references.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class DialogfragMapSatelliteLayersBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Because this field is typed as AppCompatButton, the layout must use that class or a subclass
   * for bt_save, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final AppCompatCheckBox cbMsgam;

  @NonNull
  public final AppCompatCheckBox cbMsgcombined;

  @NonNull
  public final ImageButton ibClose;

  private DialogfragMapSatelliteLayersBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btSave, @NonNull AppCompatCheckBox cbMsgam,
      @NonNull AppCompatCheckBox cbMsgcombined, @NonNull ImageButton ibClose) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.cbMsgam = cbMsgam;
    this.cbMsgcombined = cbMsgcombined;
    this.ibClose = ibClose;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragMapSatelliteLayersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragMapSatelliteLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the attaching step here, while a non-null parent still
    // sets layout params for the CardView root.
    View root = inflater.inflate(R.layout.dialogfrag_map_satellite_layers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragMapSatelliteLayersBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so after a break id names exactly the view that
      // was null.
      id = R.id.bt_save;
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.cb_msgam;
      AppCompatCheckBox cbMsgam = ViewBindings.findChildViewById(rootView, id);
      if (cbMsgam == null) {
        break missingId;
      }

      id = R.id.cb_msgcombined;
      AppCompatCheckBox cbMsgcombined = ViewBindings.findChildViewById(rootView, id);
      if (cbMsgcombined == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a CardView passes the child checks and
      // fails here with ClassCastException instead.
      return new DialogfragMapSatelliteLayersBinding((CardView) rootView, btSave, cbMsgam,
          cbMsgcombined, ibClose);
    }
    // Resolves only the id that failed first, e.g. "pt.pridaria.meteo:id/bt_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
