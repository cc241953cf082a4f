/*
 * Plain GET requests over HttpURLConnection. download reads the whole body of a 2xx answer into
 * memory. It returns null for any other status or for an IOException, logging either case. get
 * decodes those bytes as UTF-8, and getimage decodes them through BitmapFactory.
 */
package pt.cytafen.core.ggutils.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pt.cytafen.core.ggutils.GGLogger;

public class GGHTTPClient {
    /**
     * Used both for the connect timeout and for each read, so a stalled request can block the
     * calling thread for up to 20 seconds at each stage.
     */
    private static final int TIMEOUT_MS = 20000;

    /**
     * The body of a GET, or null when the request fails or is not answered 2xx.
     */
    public static String get(String url) {
        byte[] body = download(url);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The image of a GET, or null when the request fails, is not answered 2xx or is no image.
     */
    public static Bitmap getimage(String url) {
        byte[] body = download(url);
        return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
    }

    private static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // getResponseCode opens the connection and sends the request. A timeout or network
            // failure here lands in the IOException branch.
            int code = conn.getResponseCode();
            // Only 200 to 299 pass. For example, 204 returns an empty array, while 304 or 404
            // returns null after a warning.
            if (code < 200 || code > 299) {
                GGLogger.log_w("GGHTTPClient", url + " answered " + code);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read signals the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            GGLogger.log_exception(GGHTTPClient.class, e);
            return null;
        } finally {
            // Runs on every exit, including the early null return for a non-2xx status and the
            // exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
