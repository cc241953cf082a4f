/*
 * Reads the bundled licence list into maps keyed "name", "license" and "url". It then shows either
 * the whole list or, when the intent carries an index, the detail of one entry. Tapping a list row
 * starts this same activity again with that row's position. The detail screen therefore relies on
 * readLicenses returning the entries in the same order on every read. The up arrow in the action
 * bar only finishes the activity.
 */
package pt.cytafen.core.ggutils;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the open-source libraries the app ships with their licences (raw/ggutils_oslicenses, one
 * "name|licence|url" line each); started with EXTRA_LICENSE, it shows that one in detail.
 */
public class GGOSLicensesActivity extends AppCompatActivity {
    public static final String EXTRA_LICENSE = "e_license";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_dialog_open_source_licences);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        List<Map<String, String>> licenses = readLicenses();
        // -1 when the extra is absent, which selects the list screen. Any other value must be an
        // index within the parsed list.
        int selected = getIntent().getIntExtra(EXTRA_LICENSE, -1);
        if (selected >= 0) {
            setContentView(R.layout.ggutils_activity_oslicensedetail);
            // The map also holds "url", which only this detail screen shows, on a line under the
            // licence text.
            Map<String, String> license = licenses.get(selected);
            ((TextView) findViewById(R.id.tv_title)).setText(license.get("name"));
            ((TextView) findViewById(R.id.tv_msg)).setText(license.get("license") + "\n" + license.get("url"));
            return;
        }
        setContentView(R.layout.ggutils_activity_oslicenses);
        ListView list = findViewById(R.id.lv_oslicenses);
        // SimpleAdapter binds "name" to tv_name and "license" to tv_msg for each map. The list
        // rows never show the url.
        list.setAdapter(new SimpleAdapter(this, licenses, R.layout.ggutils_adapter_oslicenses_item,
                new String[]{"name", "license"}, new int[]{R.id.tv_name, R.id.tv_msg}));
        // The adapter holds the same list in the same order, so a row's position is also its index
        // for the detail screen.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, GGOSLicensesActivity.class).putExtra(EXTRA_LICENSE, position)));
    }

    private List<Map<String, String>> readLicenses() {
        List<Map<String, String>> licenses = new ArrayList<>();
        // try-with-resources closes the raw resource stream on every path. UTF-8 is set explicitly
        // rather than left to the platform default.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.ggutils_oslicenses), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // The pipe is escaped because split takes a regular expression, in which a bare |
                // means alternation.
                String[] fields = line.split("\\|");
                // Lines with any other field count are skipped. A blank line gives one field, and
                // "a|b|" gives two because split drops trailing empty strings.
                if (fields.length == 3) {
                    Map<String, String> license = new HashMap<>();
                    license.put("name", fields[0]);
                    license.put("license", fields[1]);
                    license.put("url", fields[2]);
                    licenses.add(license);
                }
            }
        } catch (IOException e) {
            // On a read error, the entries parsed so far are still returned; this can be an empty
            // list.
            GGLogger.log_exception(getClass(), e);
        }
        return licenses;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
