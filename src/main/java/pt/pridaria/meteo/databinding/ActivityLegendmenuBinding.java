/*
 * Gives typed access to the five buttons of the activity_legendmenu layout, which sit under a
 * ScrollView root. inflate creates the tree and attaches it to a parent only on request, then bind
 * finds every button by ID before the private constructor stores them. Because bind throws on the
 * first missing ID, a returned binding has all five buttons set.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityLegendmenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btLegendAlertas;

  @NonNull
  public final AppCompatButton btLegendChuva;

  @NonNull
  public final AppCompatButton btLegendTempo;

  @NonNull
  public final AppCompatButton btLegendUv;

  @NonNull
  public final AppCompatButton btLegendVento;

  /**
   * Private, so a binding can only come from bind after all lookups have passed.
   */
  private ActivityLegendmenuBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btLegendAlertas, @NonNull AppCompatButton btLegendChuva,
      @NonNull AppCompatButton btLegendTempo, @NonNull AppCompatButton btLegendUv,
      @NonNull AppCompatButton btLegendVento) {
    this.rootView = rootView;
    this.btLegendAlertas = btLegendAlertas;
    this.btLegendChuva = btLegendChuva;
    this.btLegendTempo = btLegendTempo;
    this.btLegendUv = btLegendUv;
    this.btLegendVento = btLegendVento;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegendmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegendmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_legendmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegendmenuBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; it is reassigned before each findChildViewById call.
    int id;
    // Buttons are found in the order alertas, chuva, tempo, uv, vento; if bt_legend_tempo is
    // absent, the break comes after two successful lookups and the message names bt_legend_tempo.
    missingId: {
      id = R.id.bt_legend_alertas;
      AppCompatButton btLegendAlertas = ViewBindings.findChildViewById(rootView, id);
      if (btLegendAlertas == null) {
        break missingId;
      }

      id = R.id.bt_legend_chuva;
      AppCompatButton btLegendChuva = ViewBindings.findChildViewById(rootView, id);
      if (btLegendChuva == null) {
        break missingId;
      }

      id = R.id.bt_legend_tempo;
      AppCompatButton btLegendTempo = ViewBindings.findChildViewById(rootView, id);
      if (btLegendTempo == null) {
        break missingId;
      }

      id = R.id.bt_legend_uv;
      AppCompatButton btLegendUv = ViewBindings.findChildViewById(rootView, id);
      if (btLegendUv == null) {
        break missingId;
      }

      id = R.id.bt_legend_vento;
      AppCompatButton btLegendVento = ViewBindings.findChildViewById(rootView, id);
      if (btLegendVento == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView.
      return new ActivityLegendmenuBinding((ScrollView) rootView, btLegendAlertas, btLegendChuva,
          btLegendTempo, btLegendUv, btLegendVento);
    }
    // getResourceName turns the failing ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
