package pt.cytafen.core.gggoogmaps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment that the map layouts hold as gg_mapfrag.
 */
public class GGGoogMapFragment extends SupportMapFragment {
    private GoogleMap map;

    /**
     * Hands the map to the callback once it is ready, at once when it already is.
     */
    public void onMapReadyCallback(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
            return;
        }
        getMapAsync(googleMap -> {
            map = googleMap;
            callback.onMapReady(googleMap);
        });
    }
}
