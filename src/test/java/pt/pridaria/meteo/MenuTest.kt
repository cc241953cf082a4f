/*
 * Checks MenuActivity and the screens reached from it under Robolectric. These are closing it or
 * choosing locations, an external observation page, the privacy and info pages, the licences list,
 * and the legends built from synced metadata. follow() clicks a view, idles the main looper and
 * builds the activity the click asked for from the recorded intent, so tests walk from screen to
 * screen. Results go back to HomeActivity through receiveResult with the menu's code and intent.
 * syncMetadata runs Syncker.syncmetadados and blocks until its callback reports, which the legend
 * lists depend on.
 */
package pt.pridaria.meteo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pt.cytafen.core.ggutils.GGOSLicensesActivity
import pt.pridaria.meteo.adapts.LegendClassesItensAdapter
import pt.pridaria.meteo.frags.home.FavlocationsFragment
import pt.pridaria.meteo.frags.home.ForecastFragment
import pt.pridaria.meteo.server.IPMAAPI
import pt.pridaria.meteo.server.Syncker
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /** Clicks [viewid] on [from], idles, and starts the activity it asked for, as the system would. */
    private fun <T : Activity> follow(from: Activity, viewid: Int, cls: Class<T>): T {
        from.findViewById<View>(viewid).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The target class is asserted before building, so a wrong class or a null component fails
        // here with both names shown.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component?.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun assertUpFinishes(activity: Activity) {
        // Simulates the toolbar's up button through android.R.id.home, which each screen must
        // answer by finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    /** The metadata sync StartActivity runs (locations, weather types, precipitation and wind classes, sunrise/sunset). */
    private fun syncMetadata() {
        // ok stays null until Syncker's callback runs. awaitUntil polls until it is set, and a
        // false result fails the test.
        var ok: Boolean? = null
        Syncker(ctx) { ok = it }.syncmetadados()
        TestSupport.awaitUntil { ok != null }
        assertTrue(ok!!)
    }

    private fun openMenu(home: HomeActivity): MenuActivity {
        // Fills a MenuBuilder through onCreateOptionsMenu and selects menu_menu as a tap would.
        // HomeActivity then starts MenuActivity for a result, and the test builds it from that
        // request.
        val options = MenuBuilder(home).also { home.onCreateOptionsMenu(it) }
        home.onOptionsItemSelected(options.findItem(R.id.menu_menu))
        val forresult = shadowOf(home).nextStartedActivityForResult
        return Robolectric.buildActivity(MenuActivity::class.java, forresult.intent).setup().get()
    }

    /** Menu item -> MenuActivity; locations returns OK and shows the favourites tab, close does not; send observation, privacy policy. */
    @Test
    fun menuLocationsCloseObservationAndPrivacy() {
        TestSupport.startWorkManager()
        syncMetadata()
        TestSupport.favourites(ctx, 1110600)
        TestSupport.api(ctx, IPMAAPI.FORECASTFORLOCATION, "1110600")
        // Resumed but not laid out: the forecast tab's own layout is the home tab's job.
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().start().resume().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A lambda, so each read sees whatever fragment is in home_cont after a result has swapped
        // the tab.
        val tab = { home.supportFragmentManager.findFragmentById(R.id.home_cont) }

        var menu = openMenu(home)
        menu.findViewById<View>(R.id.ib_close).performClick()
        assertTrue(menu.isFinishing)
        // Close finishes with RESULT_CANCELED, and passing that back leaves the forecast tab in
        // place.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).resultCode)
        // menu.intent is the request HomeActivity made, which lets receiveResult match the pending
        // call.
        shadowOf(home).receiveResult(menu.intent, shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab() is ForecastFragment)

        menu = openMenu(home)
        // Locations finishes with a result that makes HomeActivity switch to FavlocationsFragment
        // and retitle itself.
        menu.findViewById<View>(R.id.bt_menu_locs).performClick()
        assertTrue(menu.isFinishing)
        shadowOf(home).receiveResult(menu.intent, shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab() is FavlocationsFragment)
        assertEquals(ctx.getString(R.string.title_locations), home.title)

        // The finished menu still takes clicks. Send observation starts an ACTION_VIEW intent for
        // the observation page.
        menu.findViewById<View>(R.id.bt_menu_sendobs).performClick()
        val view = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://observar.ipma.pt/adicionar-relato"), view.data)

        val policy = follow(menu, R.id.bt_menu_privploicy, PrivatePolicyActivity::class.java)
        // Reads the raw English policy as UTF-8 and expects the screen to show it unchanged.
        val text = ctx.resources.openRawResource(R.raw.privacypolicy_en).readBytes().toString(Charsets.UTF_8)
        assertEquals(text, policy.findViewById<TextView>(R.id.tv_text).text.toString())
        assertUpFinishes(policy)
    }

    /** Each info button opens WVInfoPageActivity on its own page under its own title. */
    @Test
    fun infoPagesLoadTheirUrlUnderTheirTitle() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Each button maps to the template name used in the page URL and to the string whose
        // uppercased form is the title.
        mapOf(
            R.id.bt_menu_quemsomos to Pair("aboutUsTemplate", R.string.menu_quem_somos),
            R.id.bt_menu_aboutipma to Pair("aboutIPMATemplate", R.string.menu_sobre_o_ipma),
            R.id.bt_menu_discalimer to Pair("disclaimerTemplate", R.string.menu_disclaimer),
            R.id.bt_menu_sobreapp to Pair("aboutAppTemplate", R.string.menu_sobre_a_aplica_o),
        ).forEach { (button, page) ->
            val info = follow(menu, button, WVInfoPageActivity::class.java)
            // Titles are uppercased with Locale.ROOT, and the WebView's last loaded URL is built
            // from the template name.
            assertEquals(ctx.getString(page.second).uppercase(Locale.ROOT), info.title)
            assertEquals("https://api.ipma.pt/texts/${page.first}.html",
                shadowOf(info.findViewById<WebView>(R.id.wv_cont)).lastLoadedUrl)
            assertUpFinishes(info)
        }
    }

    /** The licences list names each library with its licence; an item opens its detail. */
    @Test
    fun licencesListAndDetail() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val list = follow(menu, R.id.bt_menu_licos, GGOSLicensesActivity::class.java)
        // The list view id comes from the library module's R, and the row view ids come from this
        // app's R.
        val lv = list.findViewById<ListView>(pt.cytafen.core.ggutils.R.id.lv_oslicenses)
        assertEquals(4, lv.adapter.count)
        // The second row is made straight from the adapter, so its texts are read without relying
        // on layout.
        val item = lv.adapter.getView(1, null, lv)
        assertEquals("Material Components for Android", item.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Apache License 2.0", item.findViewById<TextView>(R.id.tv_msg).text.toString())

        // Clicking item 1 starts the detail screen, whose message puts the licence name and its
        // link on two lines.
        lv.performItemClick(item, 1, 1)
        val detail = Robolectric.buildActivity(GGOSLicensesActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("Material Components for Android", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Apache License 2.0\nhttps://www.apache.org/licenses/LICENSE-2.0",
            detail.findViewById<TextView>(R.id.tv_msg).text.toString())
    }

    /** Every row of a legend as "header|class|icon name". */
    private fun rows(legend: AppCompatActivity): List<String> {
        val rv = legend.findViewById<RecyclerView>(R.id.rv_legitens)
        val adapter = rv.adapter as LegendClassesItensAdapter
        // For each position the method creates and binds a fresh header holder and row holder by
        // hand, so rows off screen count too. The header shows the group that position falls
        // under.
        return (0 until adapter.itemCount).map { pos ->
            val header = adapter.onCreateHeaderViewHolder(rv).also { adapter.onBindHeaderViewHolder(it, pos) }
            val item = adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, pos) }
            // The icon's entry name is found from the resource id the drawable was created from.
            val icon = shadowOf(item.itemView.findViewById<ImageView>(R.id.iv_casseico).drawable).createdFromResId
            "${header.tvgroup.text}|${item.tvclassstr.text}|${ctx.resources.getResourceEntryName(icon)}"
        }
    }

    /** Legends of the synced weather types, precipitation and wind under their headers; unknown type; UV and warnings. */
    @Test
    fun legendsFromTheSyncedClasses() {
        // Legend lists are built from the synced classes, so metadata must be synced first.
        syncMetadata()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val legends = follow(menu, R.id.bt_menu_legend, LegendMenuActivity::class.java)

        val tempo = rows(follow(legends, R.id.bt_legend_tempo, LegendClassesActivity::class.java))
        assertEquals(19, tempo.size)
        assertEquals("Estado do tempo|Clear sky|weatheric_d_1", tempo.first())
        assertEquals("Estado do tempo|Frost|weatheric_d_22", tempo.last())

        val chuva = rows(follow(legends, R.id.bt_legend_chuva, LegendClassesActivity::class.java))
        // The 14 precipitation rows hold four intensity rows at positions 0 to 3. Positions 4 to
        // 13 hold ten probability bands of 10%, from 0% - 10% up to 90% - 100%.
        assertEquals(listOf("Intensidade da precipitação|No precipitation|precic_intense_0", "Intensidade da precipitação|Strong|precic_intense_3",
            "Probabilidade de precipitação|0% - 10%|precic_prob_0", "Probabilidade de precipitação|90% - 100%|precic_prob_90"),
            listOf(chuva[0], chuva[3], chuva[4], chuva[13]))
        assertEquals(14, chuva.size)

        val vento = rows(follow(legends, R.id.bt_legend_vento, LegendClassesActivity::class.java))
        // The 15 wind rows hold six intensity rows at positions 0 to 5, from Calm to Exceptional.
        // Positions 6 to 14 hold nine direction rows, from Norte to Variável.
        assertEquals(listOf("Intensidade do vento|Calm|windic_intense_0", "Intensidade do vento|Exceptional|windic_intense_5",
            "Direção do vento|Norte|windic_direc_n", "Direção do vento|Variável|windic_direc_v"),
            listOf(vento[0], vento[5], vento[6], vento[14]))
        assertEquals(15, vento.size)

        // An extra_type of 9 matches no legend, so the list is left with no adapter.
        val unknown = Robolectric.buildActivity(LegendClassesActivity::class.java,
            Intent(ctx, LegendClassesActivity::class.java).putExtra(LegendClassesActivity.extra_type, 9)).setup().get()
        assertNull(unknown.findViewById<RecyclerView>(R.id.rv_legitens).adapter)

        // The UV and warnings legends are separate activities. Here they only show an uppercased
        // title and finish on up.
        val uv = follow(legends, R.id.bt_legend_uv, LegendClassesUVActivity::class.java)
        assertEquals(ctx.getString(R.string.legend_menu_uv).uppercase(Locale.ROOT), uv.title)
        assertUpFinishes(uv)
        val avisos = follow(legends, R.id.bt_legend_alertas, LegendClassesAvisosActivity::class.java)
        assertEquals(ctx.getString(R.string.legend_menu_alertas).uppercase(Locale.ROOT), avisos.title)
        assertUpFinishes(avisos)
    }
}
