/*
 * Binds the favourite-locations screen: a RelativeLayout root holding a retry button, an edit
 * field, three LinearLayouts, a RecyclerView and a text view. bind looks up the seven children in
 * a fixed order and returns the binding only if every one is present; otherwise it throws
 * NullPointerException naming the first absent id. The inflate overloads create the tree and route
 * through bind, so callers get either a complete set of references or an exception, never a
 * partial binding.
 */
package pt.pridaria.meteo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.pridaria.meteo.R;

public final class FragmentFavlocationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The fields are public final and set once in the constructor, so callers read them directly but
   * cannot replace them.
   */
  @NonNull
  public final AppCompatButton btTryagain;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llSearchbar;

  @NonNull
  public final RecyclerView rvItens;

  @NonNull
  public final TextView tvSuccessmsg;

  private FragmentFavlocationsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btTryagain, @NonNull EditText etSearch,
      @NonNull LinearLayout llError, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llSearchbar, @NonNull RecyclerView rvItens,
      @NonNull TextView tvSuccessmsg) {
    this.rootView = rootView;
    this.btTryagain = btTryagain;
    this.etSearch = etSearch;
    this.llError = llError;
    this.llLoading = llLoading;
    this.llSearchbar = llSearchbar;
    this.rvItens = rvItens;
    this.tvSuccessmsg = tvSuccessmsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavlocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavlocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is left to the addView
    // below, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_favlocations, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent reaches parent.addView and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavlocationsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run in field order; with et_search and rv_itens both absent, the break happens at
      // et_search and rv_itens is never looked up.
      id = R.id.bt_tryagain;
      AppCompatButton btTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btTryagain == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_searchbar;
      LinearLayout llSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchbar == null) {
        break missingId;
      }

      id = R.id.rv_itens;
      RecyclerView rvItens = ViewBindings.findChildViewById(rootView, id);
      if (rvItens == null) {
        break missingId;
      }

      id = R.id.tv_successmsg;
      TextView tvSuccessmsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessmsg == null) {
        break missingId;
      }

      // The root cast runs after all the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentFavlocationsBinding((RelativeLayout) rootView, btTryagain, etSearch,
          llError, llLoading, llSearchbar, rvItens, tvSuccessmsg);
    }
    // Names only the first missing view, e.g. "pt.pridaria.meteo:id/et_search".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
