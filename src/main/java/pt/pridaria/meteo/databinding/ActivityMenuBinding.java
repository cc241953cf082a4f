/*
 * Gives typed access to the views of the activity_menu layout, whose root is a LinearLayout
 * holding nine AppCompatButton views and one ImageButton. inflate builds the view tree, attaches
 * it by hand if asked, then hands the root to bind. bind can also be called directly on a view
 * tree that is already inflated. bind creates a binding only after all ten views are found, so
 * every public field of an instance is non-null. The fields are final and set once in the private
 * constructor.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class ActivityMenuBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btMenuAboutipma;

  @NonNull
  public final AppCompatButton btMenuDiscalimer;

  @NonNull
  public final AppCompatButton btMenuLegend;

  @NonNull
  public final AppCompatButton btMenuLicos;

  @NonNull
  public final AppCompatButton btMenuLocs;

  @NonNull
  public final AppCompatButton btMenuPrivploicy;

  @NonNull
  public final AppCompatButton btMenuQuemsomos;

  @NonNull
  public final AppCompatButton btMenuSendobs;

  @NonNull
  public final AppCompatButton btMenuSobreapp;

  @NonNull
  public final ImageButton ibClose;

  private ActivityMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btMenuAboutipma, @NonNull AppCompatButton btMenuDiscalimer,
      @NonNull AppCompatButton btMenuLegend, @NonNull AppCompatButton btMenuLicos,
      @NonNull AppCompatButton btMenuLocs, @NonNull AppCompatButton btMenuPrivploicy,
      @NonNull AppCompatButton btMenuQuemsomos, @NonNull AppCompatButton btMenuSendobs,
      @NonNull AppCompatButton btMenuSobreapp, @NonNull ImageButton ibClose) {
    this.rootView = rootView;
    this.btMenuAboutipma = btMenuAboutipma;
    this.btMenuDiscalimer = btMenuDiscalimer;
    this.btMenuLegend = btMenuLegend;
    this.btMenuLicos = btMenuLicos;
    this.btMenuLocs = btMenuLocs;
    this.btMenuPrivploicy = btMenuPrivploicy;
    this.btMenuQuemsomos = btMenuQuemsomos;
    this.btMenuSendobs = btMenuSendobs;
    this.btMenuSobreapp = btMenuSobreapp;
    this.ibClose = ibClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, so
    // the root keeps none until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout root rather than parent,
    // while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    // attachToParent true needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing view.
    int id;
    // A failed lookup breaks out of this block to the throw below. The return inside it runs only
    // when all ten lookups succeed.
    missingId: {
      id = R.id.bt_menu_aboutipma;
      // findChildViewById searches the views under rootView and yields null when none has this id.
      AppCompatButton btMenuAboutipma = ViewBindings.findChildViewById(rootView, id);
      if (btMenuAboutipma == null) {
        break missingId;
      }

      id = R.id.bt_menu_discalimer;
      AppCompatButton btMenuDiscalimer = ViewBindings.findChildViewById(rootView, id);
      if (btMenuDiscalimer == null) {
        break missingId;
      }

      id = R.id.bt_menu_legend;
      AppCompatButton btMenuLegend = ViewBindings.findChildViewById(rootView, id);
      if (btMenuLegend == null) {
        break missingId;
      }

      id = R.id.bt_menu_licos;
      AppCompatButton btMenuLicos = ViewBindings.findChildViewById(rootView, id);
      if (btMenuLicos == null) {
        break missingId;
      }

      id = R.id.bt_menu_locs;
      AppCompatButton btMenuLocs = ViewBindings.findChildViewById(rootView, id);
      if (btMenuLocs == null) {
        break missingId;
      }

      id = R.id.bt_menu_privploicy;
      AppCompatButton btMenuPrivploicy = ViewBindings.findChildViewById(rootView, id);
      if (btMenuPrivploicy == null) {
        break missingId;
      }

      id = R.id.bt_menu_quemsomos;
      AppCompatButton btMenuQuemsomos = ViewBindings.findChildViewById(rootView, id);
      if (btMenuQuemsomos == null) {
        break missingId;
      }

      id = R.id.bt_menu_sendobs;
      AppCompatButton btMenuSendobs = ViewBindings.findChildViewById(rootView, id);
      if (btMenuSendobs == null) {
        break missingId;
      }

      id = R.id.bt_menu_sobreapp;
      AppCompatButton btMenuSobreapp = ViewBindings.findChildViewById(rootView, id);
      if (btMenuSobreapp == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new ActivityMenuBinding((LinearLayout) rootView, btMenuAboutipma, btMenuDiscalimer,
          btMenuLegend, btMenuLicos, btMenuLocs, btMenuPrivploicy, btMenuQuemsomos, btMenuSendobs,
          btMenuSobreapp, ibClose);
    }
    // Lookups run in field order. If both bt_menu_legend and ib_close are absent, the break
    // happens at bt_menu_legend, so only that name, in the form package:id/bt_menu_legend, reaches
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
