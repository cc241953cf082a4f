// Stand-in for the map module of Google Play services, the host program that renders maps for
// play-services-maps (19.0.0) and that no machine here has. It is not the real one and draws
// nothing: through java.lang.reflect.Proxy it answers only the calls that the app's maps reach, and
// each map keeps what the app gave it (markers, ground overlays, the last camera bounds), as the
// real one would show it. The tests install it (TestSupport.playServices), as a device has Play
// services installed; it is compiled with the tests only.
import android.view.LayoutInflater;
import android.view.View;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzcc;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class StandInMaps {
    /** The maps made so far, the newest last. */
    public static final List<StandInMaps> maps = new ArrayList<>();

    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<GroundOverlayOptions> overlays = new ArrayList<>();
    public LatLngBounds camera;

    private interface Answer {
        Object call(String method, Object[] args) throws Exception;
    }

    /** An object of [type] whose members give [answer]'s result; members that give a primitive give 0 or true when it has none. */
    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? self == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getName();
            Object result = answer.call(method.getName(), args);
            Class<?> returns = method.getReturnType();
            return result != null || !returns.isPrimitive() ? result : returns == boolean.class ? (Object) true : returns == int.class ? (Object) 0 : null;
        }));
    }

    /** Sets the stand-in as the creator that play-services-maps would load from Play services (zzcc keeps it once found). */
    public static void install() throws ReflectiveOperationException {
        for (Field field : zzcc.class.getDeclaredFields()) {
            if (field.getType() == zzf.class) {
                field.setAccessible(true);
                field.set(null, proxy(zzf.class, (method, args) -> switch (method) {
                    case "zze" -> proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> m.equals("newLatLngBounds") ? ObjectWrapper.wrap(a[0]) : null);
                    case "zzj" -> proxy(zzi.class, (m, a) -> ObjectWrapper.wrap(a[0])); // a descriptor holds its bitmap
                    case "zzf" -> new StandInMaps().fragment();
                    default -> null;
                }));
            }
        }
    }

    private IMapFragmentDelegate fragment() {
        maps.add(this);
        IGoogleMapDelegate map = proxy(IGoogleMapDelegate.class, (method, args) -> {
            switch (method) {
                case "getUiSettings" -> { return proxy(IUiSettingsDelegate.class, (m, a) -> null); }
                case "moveCamera", "animateCamera" -> camera = (LatLngBounds) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                case "clear" -> { markers.clear(); overlays.clear(); }
                case "addMarker" -> markers.add((MarkerOptions) args[0]);
                case "addGroundOverlay" -> overlays.add((GroundOverlayOptions) args[0]);
                default -> { }
            }
            return null;
        });
        return proxy(IMapFragmentDelegate.class, (method, args) -> switch (method) {
            case "onCreateView" -> ObjectWrapper.wrap(new View(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext()));
            case "getMap" -> map;
            case "getMapAsync" -> { ((zzat) args[0]).zzb(map); yield null; }
            default -> null;
        });
    }
}
