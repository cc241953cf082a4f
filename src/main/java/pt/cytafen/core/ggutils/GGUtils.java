/*
 * Static helpers that resolve string resources by name, read device identifiers, turn nullable
 * values into display text or integer flags, quote SQL string literals, hash text to hex, and
 * format coordinates as degrees, minutes and seconds. The methods share no state and can be called
 * in any order. Both hash methods pass the digest bytes to convertToHex, and formatLatLon formats
 * each coordinate through formatCoordinate.
 */
package pt.cytafen.core.ggutils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GGUtils {
    public static String getStringResourceByName(Context context, String aString) {
        // getIdentifier returns 0 when no string resource has this name, so the name itself is
        // returned as the text.
        int id = context.getResources().getIdentifier(aString, "string", context.getPackageName());
        if (id == 0) {
            return aString;
        }
        return context.getString(id);
    }

    @Deprecated
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE the method logs and returns null rather than calling into
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            GGLogger.log_e("******* GGUtils.ERROR", "Requires READ_PHONE_STATE permission");
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getDeviceId();
        }
        GGLogger.log_e("******* GGUtils.ERROR", "Requires READ_PHONE_STATE permission");
        return null;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getRepresentation(String aVal) {
        // Both null and the empty string come back as "", so callers never receive null.
        if (aVal == null || aVal.equals("")) {
            return "";
        }
        return aVal;
    }

    public static String getRepresentation(Integer aVal) {
        if (aVal == null) {
            return "";
        }
        return aVal + "";
    }

    public static String getRepresentation(Float aVal) {
        if (aVal == null) {
            return "";
        }
        return aVal + "";
    }

    public static Boolean int2bool(Integer aVal) {
        if (aVal == null) {
            return null;
        }
        // Only positive values map to true, so 0 and any negative value give false; null stays
        // null.
        return Boolean.valueOf(aVal.intValue() > 0);
    }

    public static Integer bool2int(Boolean aVal) {
        if (aVal == null) {
            return null;
        }
        // true becomes 1 and false becomes 0, matching the values int2bool reads back as true and
        // false.
        return Integer.valueOf(!aVal.booleanValue() ? 0 : 1);
    }

    public static String getSQLStr(String aVal) {
        if (aVal == null) {
            // A null value becomes the bare SQL keyword null, without quotes.
            return "null";
        }
        // Each single quote is doubled and CRLF becomes LF before wrapping in quotes, so O'Neil
        // becomes 'O''Neil'.
        return "'" + aVal.replace("'", "''").replace("\r\n", "\n") + "'";
    }

    public static String MD5(String aPassword) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // Only the first aPassword.length() bytes of the encoded text are fed to the digest.
            algorithm.update(aPassword.getBytes("iso-8859-1"), 0, aPassword.length());
            return convertToHex(algorithm.digest());
        } catch (NoSuchAlgorithmException e) {
            GGLogger.log_e("******* GGUtils.ERROR", "NoSuchAlgorithmException: " + e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e2) {
            GGLogger.log_e("******* GGUtils.ERROR", "UnsupportedEncodingException: " + e2.getMessage());
            return null;
        }
    }

    public static String SHA1(String aPassword) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
            algorithm.update(aPassword.getBytes("iso-8859-1"), 0, aPassword.length());
            return convertToHex(algorithm.digest());
        } catch (NoSuchAlgorithmException e) {
            GGLogger.log_e("******* GGUtils.ERROR", "NoSuchAlgorithmException: " + e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e2) {
            GGLogger.log_e("******* GGUtils.ERROR", "UnsupportedEncodingException: " + e2.getMessage());
            return null;
        }
    }

    // Lowercase hex, high nibble first
    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (byte b : data) {
            // Shifting a byte first promotes it to a sign-extended int, so masking with 15 keeps
            // just the high nibble; for 0xAF (-81) this gives 10 and the low nibble gives 15,
            // written as "af".
            int half = (b >>> 4) & 15;
            int two_halfs = 0;
            do {
                if (half >= 0 && half <= 9) {
                    // 48 is the character '0', and adding 97 minus 10 maps 10 to 15 onto 'a' to
                    // 'f'.
                    buf.append((char) (half + 48));
                } else {
                    buf.append((char) ((half + 97) - 10));
                }
                half = b & 15;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String formatLatLon(double aLatitude, double aLongitude) {
        return formatCoordinate(aLatitude) + "N   " + formatCoordinate(aLongitude) + "W";
    }

    private static String formatCoordinate(double aCordinate) {
        String[] coord_str = Location.convert(aCordinate, Location.FORMAT_SECONDS).split(":");
        // Location.convert with FORMAT_SECONDS gives "deg:min:sec" and the seconds may carry a locale
        // comma, so it is normalised before parsing. For 38.5 this yields "38º 30' 0''".
        float sec = Float.parseFloat(coord_str[2].replace(",", "."));
        // %.0f rounds the seconds to a whole number, so 12.6 seconds prints as 13.
        return String.format("%sº %s' %.0f''", coord_str[0], coord_str[1], Float.valueOf(sec));
    }
}
