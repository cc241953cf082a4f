/*
 * Exercises HomeActivity and the screens it opens under Robolectric. Each test first calls load(),
 * which stores favourites through TestSupport.favourites and fetches metadata, warnings and each
 * favourite's forecast through TestSupport.api. It then builds the activity and drains the main
 * looper with idle(). Tests click views, read texts back through the text, views and shownItems
 * helpers, and compare them with LocalDB rows, string resources or the intents Robolectric
 * recorded. Screens that another activity starts are built from the recorded intent, and results
 * are handed back with receiveResult, as the system would.
 */
package pt.pridaria.meteo

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pt.pridaria.meteo.adapts.DailyForecastItensAdapter
import pt.pridaria.meteo.adapts.ForecastsFragStateAdapter
import pt.pridaria.meteo.adapts.WeeklyForecastItensAdapter
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.frags.LocationForecastFragment
import pt.pridaria.meteo.server.IPMAAPI
import pt.pridaria.meteo.utils.APPUtils
import pt.pridaria.meteo.views.VWeatherHighlightEditItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The home screen's forecast and favourites tabs and the screens they open, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Location ids used as favourites and intent extras. porto is the id
     * ChooseLocationActivityTest expects to become a favourite after tapping Porto.
     */
    private val lisboa = 1110600L
    private val porto = 1131200L
    private val faro = 806300L
    private val braganca = 402400L

    /**
     * Runs every task queued on the main looper. Posted work stays pending until the looper is
     * idled, so tests call this after clicks and before reading views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Downloads what StartActivity would: metadata, warnings and the favourites' forecasts. */
    private fun load(vararg favs: Long) {
        // Called with no ids, this stores no favourite and still fetches the shared metadata and
        // warnings, but no forecast.
        TestSupport.favourites(ctx, *favs)
        listOf(IPMAAPI.LOADDESCRTEMPO, IPMAAPI.LOADDESCRPREC, IPMAAPI.LOADDESCRVENTO, IPMAAPI.LOADNASCERPORDOSOL, IPMAAPI.LOADWARNINGS)
            .forEach { TestSupport.api(ctx, it) }
        favs.forEach { TestSupport.api(ctx, IPMAAPI.FORECASTFORLOCATION, it.toString()) }
    }

    private fun home(vararg favs: Long): HomeActivity {
        load(*favs)
        // The activity is built only after load(), so its tabs start from stored data. The
        // trailing idle() lets posted fragment and list work finish before the caller reads views.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }
    }

    /**
     * The forecast card is a LocationForecastFragment nested in the child fragment manager of
     * whichever tab fragment sits in home_cont. The !! and the cast fail the test if either is
     * absent.
     */
    private fun card(act: FragmentActivity) = act.supportFragmentManager.findFragmentById(R.id.home_cont)!!
        .childFragmentManager.findFragmentById(R.id.fl_locinfo) as LocationForecastFragment

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString().trim()

    /**
     * Flattens a view tree depth-first, parent before children, hidden views included, so the
     * filters in highlightTitles and the edit test see every descendant.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun highlightTitles(act: FragmentActivity) =
        views(act.findViewById(R.id.ll_cardhiglights)).filter { it.id == R.id.tv_title }.map { (it as TextView).text.toString() }

    /**
     * Only the RecyclerView's attached children, that is the rows laid out on screen, not every
     * adapter position.
     */
    private fun shownItems(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    /**
     * The first idle() lets the confirmation DialogFragment, tagged RemoveFavlocConfirmDialog in
     * frag's child manager, attach its view. The second idle() lets the removal reach the list
     * after OK is clicked.
     */
    private fun confirmRemoval(frag: androidx.fragment.app.Fragment) {
        idle()
        (frag.childFragmentManager.findFragmentByTag("RemoveFavlocConfirmDialog") as DialogFragment).requireView().findViewById<View>(R.id.bt_ok).performClick()
        idle()
    }

    @Test
    fun forecastTabShowsOnePagePerFavourite() {
        val act = home(lisboa, porto)
        val pages = act.findViewById<LinearLayout>(R.id.ll_pages)
        // Two favourites give two page indicators. The title and the card start on the first
        // favourite, Lisbon.
        assertEquals(2, pages.childCount)
        assertEquals("LISBOA", act.title.toString())
        assertEquals(lisboa, card(act).requireArguments().getLong("locid"))

        // Clicking the second indicator moves both the title and the card's locid argument to
        // Porto.
        pages.getChildAt(1).performClick()
        idle()
        assertEquals("PORTO", act.title.toString())
        assertEquals(porto, card(act).requireArguments().getLong("locid"))
        assertTrue(text(act.window.decorView, R.id.tv_updatedate).isNotEmpty())

        // Both favourites are cleared straight in the database. Reopening the forecast tab then
        // finds none and sends the user to StartActivity, finishing HomeActivity.
        LocalDB(ctx, true).run { updatelocfavstatus(lisboa, false); updatelocfavstatus(porto, false); close() }
        act.findViewById<View>(R.id.ib_tabforecast).performClick()
        idle()
        assertEquals(StartActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun dailyViewShowsTheSelectedHourWithItsDayAndHighlights() {
        // Highlight types 4, 5 and 6 are stored for Lisbon before the screen is built. The titles
        // asserted below show them as humidity, sea state and fire risk, in that order.
        APPUtils.updatehighlightsforlocation(ctx, lisboa, listOf("4", "5", "6"))
        val act = home(lisboa)
        val rv = act.findViewById<RecyclerView>(R.id.rv_forecastitens)
        val adapter = rv.adapter as DailyForecastItensAdapter
        // hourly rows to the end of today (UTC), then three-hourly rows for four more days, under one header per day
        assertTrue(adapter.itemCount >= 32)
        // getHeaderId returns one id per day, so at least four distinct ids means at least four
        // day headers.
        assertTrue((0 until adapter.itemCount).map { adapter.getHeaderId(it) }.distinct().size >= 4)

        val decor = act.window.decorView
        // The top panel opens on the first row's hour, so both show the same average temperature.
        assertEquals(text(rv.getChildAt(0), R.id.tv_hourinfo_tmed), text(decor, R.id.tv_hourly_tmed))
        // Today's maximum and minimum come from the idper=24 row dated at UTC midnight. Integer
        // division truncates the current millis to the start of the UTC day, for example 129600000
        // / 86400000 * 86400000 = 86400000.
        val day = LocalDB(ctx).db.rawQuery("SELECT ${LocalDB.col_forecast_tmax}, ${LocalDB.col_forecast_tmin} FROM ${LocalDB.t_forecasts} WHERE ${LocalDB.col_forecast_locid}=? AND ${LocalDB.col_forecast_idper}=24 AND ${LocalDB.col_forecast_dateprev}=?",
            arrayOf(lisboa.toString(), (System.currentTimeMillis() / 86400000 * 86400000).toString())).apply { moveToFirst() }
        // The expected texts go through the same weatherinfo_valfortemp format the panel uses for
        // the stored floats.
        assertEquals(ctx.getString(R.string.weatherinfo_valfortemp, day.getFloat(0)), text(decor, R.id.tv_hourly_tmax))
        assertEquals(ctx.getString(R.string.weatherinfo_valfortemp, day.getFloat(1)), text(decor, R.id.tv_hourly_tmin))
        assertEquals(listOf(R.string.weather_type_humidade, R.string.weather_type_estado_mar, R.string.weather_type_perig_incencio).map { ctx.getString(it) }, highlightTitles(act))
        // Lisbon's area has a yellow warning now
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ib_avisos).visibility)

        // Scrolling to the last row lays out later hours. The test picks a row whose average
        // temperature differs from the panel's, so the change after the click can be seen.
        rv.scrollToPosition(adapter.itemCount - 1)
        idle()
        val other = shownItems(rv).first { text(it, R.id.tv_hourinfo_tmed) != text(decor, R.id.tv_hourly_tmed) }
        // Clicking a row's card selects that hour, and the panel then copies its average
        // temperature.
        other.findViewById<View>(R.id.cv_content).performClick()
        idle()
        assertEquals(text(other, R.id.tv_hourinfo_tmed), text(decor, R.id.tv_hourly_tmed))
    }

    @Test
    fun weeklyViewSelectsTheDayTheDailyViewOpensOn() {
        val act = home(lisboa)
        val rv = act.findViewById<RecyclerView>(R.id.rv_forecastitens)
        // The weekly tab swaps the adapter on the same RecyclerView to a
        // WeeklyForecastItensAdapter, with at least one row per forecast day.
        act.findViewById<View>(R.id.bt_tab_semanal).performClick()
        idle()
        assertTrue(rv.adapter is WeeklyForecastItensAdapter)
        assertTrue(rv.adapter!!.itemCount >= 4)
        val third = rv.getChildAt(2)
        // Clicking the third day opens the ll_infoday panel with that day's maximum.
        third.performClick()
        idle()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_infoday).visibility)
        assertEquals(text(third, R.id.tv_hourinfo_tmax), text(act.window.decorView, R.id.tv_infoday_tmax))

        act.findViewById<View>(R.id.bt_tab_diario).performClick()
        idle()
        val adapter = rv.adapter as DailyForecastItensAdapter
        // Back on the daily tab, the selected hour's card is raised to elevation 25, which is how
        // the test finds it.
        val selected = shownItems(rv).first { it.findViewById<CardView>(R.id.cv_content).cardElevation == 25f }
        // The selected row's header id is formatted as a Date. Its uppercased three-letter weekday
        // must equal the third weekly row's tv_hourinfo_hour text, so the daily view opened on the
        // day chosen in the weekly view.
        val day = SimpleDateFormat("EEE", Locale.getDefault()).format(Date(adapter.getHeaderId(rv.getChildAdapterPosition(selected)))).uppercase(Locale.ROOT).take(3)
        assertEquals(text(third, R.id.tv_hourinfo_hour), day)
        assertEquals(text(selected, R.id.tv_hourinfo_tmed), text(act.window.decorView, R.id.tv_hourly_tmed))
    }

    @Test
    fun pullToRefreshDownloadsAgainReloadsAndUpdatesWidgets() {
        TestSupport.startWorkManager()
        val act = home(lisboa)
        act.findViewById<View>(R.id.bt_tab_semanal).performClick()
        idle()
        val rv = act.findViewById<RecyclerView>(R.id.rv_forecastitens)
        val before = rv.adapter
        // Lisbon's stored forecasts are deleted, so any weekly rows seen after the refresh can
        // only come from the new download.
        LocalDB(ctx, true).db.delete(LocalDB.t_forecasts, "${LocalDB.col_forecast_locid}=?", arrayOf(lisboa.toString()))
        // Recorded broadcasts are cleared so the widget-update check below sees only those sent by
        // the refresh.
        shadowOf(ctx).clearBroadcastIntents()

        // what the layout does when the user pulls down
        val srl = act.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        // Turns the spinner on and calls the layout's private mListener by reflection, as a pull
        // gesture would. The refresh counts as done once the code clears isRefreshing.
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestSupport.awaitUntil { !srl.isRefreshing }

        assertTrue(rv.adapter is WeeklyForecastItensAdapter)
        // assertNotSame shows that the refresh installs a new adapter instance, which stays of the
        // weekly kind.
        assertNotSame(before, rv.adapter)
        assertTrue(rv.adapter!!.itemCount >= 4)
        assertTrue(shadowOf(ctx).broadcastIntents.any { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })
    }

    @Test
    fun editHighlightsTakesExactlyThreeAndTheCardShowsThem() {
        TestSupport.startWorkManager()
        val act = home(lisboa)
        act.findViewById<View>(R.id.ib_edithiglights).performClick()
        // The intent HomeActivity asked to start is used to build EditHighlightsActivity, as the
        // system would.
        val request = shadowOf(act).nextStartedActivity
        val edit = Robolectric.buildActivity(EditHighlightsActivity::class.java, request).setup().get()
        val save = edit.findViewById<View>(R.id.bt_save)
        val items = views(edit.findViewById(R.id.ll_indicators)).filterIsInstance<VWeatherHighlightEditItem>()
        // Items come in type order 1, 2, 3, 4, 6, 5, and save starts enabled.
        assertEquals(listOf("1", "2", "3", "4", "6", "5"), items.map { it.weathertype })
        assertTrue(save.isEnabled)

        // Starting from types 1, 2, 3 selected: clicking 1 leaves two and disables save, and
        // clicking 4 makes three again. Clicking 5 would make four, so it stays unselected and the
        // max-selection message shows. Saving therefore stores 2, 3, 4.
        items[0].performClick()
        assertEquals(false, save.isEnabled)
        items[3].performClick()
        assertTrue(save.isEnabled)
        items[5].performClick()
        idle()
        assertEquals(false, items[5].vselected)
        assertTrue(views(edit.window.decorView).any { (it as? TextView)?.text == edit.getString(R.string.edithiglihts_maxselection_msg) })

        shadowOf(ctx).clearBroadcastIntents()
        // Saving stores the selection for Lisbon, broadcasts an app-widget update and finishes the
        // editor.
        save.performClick()
        assertEquals(listOf("2", "3", "4"), APPUtils.highlightsforlocation(ctx, lisboa))
        assertTrue(shadowOf(ctx).broadcastIntents.any { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })
        assertTrue(edit.isFinishing)
        // Hands the editor's result code back to HomeActivity as the system would. The card then
        // redraws with types 2, 3, 4 shown as precipitation, UV and humidity.
        shadowOf(act).receiveResult(request, shadowOf(edit).resultCode, null)
        idle()
        assertEquals(listOf(R.string.weather_type_precipita, R.string.weather_type_uv, R.string.weather_type_humidade).map { ctx.getString(it) }, highlightTitles(act))
    }

    @Test
    fun warningsListShowsTheAreasWarningsAboveLevelOne() {
        val act = home(porto)
        act.findViewById<View>(R.id.ib_avisos).performClick()
        val request = shadowOf(act).nextStartedActivity
        // The warnings screen is built from the intent recorded when ib_avisos was clicked.
        val warns = Robolectric.buildActivity(WarningsForAreaActivity::class.java, request).setup().get()
        idle()
        val items = shownItems(warns.findViewById(R.id.rv_warns))
        // Porto's area: orange now, then yellow
        assertEquals(2, items.size)
        // For each row, orange first and then yellow, the test checks four things. The level text
        // is uppercased, and the strip colour matches the level. The message starts with the
        // warning type. Dates and times follow the two patterns below.
        listOf(R.string.weatherinfo_warning_longlevel_orange to R.color.color_warning_orange, R.string.weatherinfo_warning_longlevel_yellow to R.color.color_warning_yellow)
            .forEachIndexed { i, (level, colour) ->
                assertEquals(ctx.getString(level).uppercase(), text(items[i], R.id.tv_warnlevel))
                // The level strip's background must be a ColorDrawable, or the cast fails the
                // test.
                assertEquals(ctx.getColor(colour), (items[i].findViewById<View>(R.id.ll_levelcolor).background as ColorDrawable).color)
                assertTrue(text(items[i], R.id.tv_msg).startsWith(text(items[i], R.id.tv_type)))
                assertTrue(text(items[i], R.id.tv_dates).matches(Regex("\\d\\d/\\d\\d/\\d{4} - \\d\\d/\\d\\d/\\d{4}")))
                assertTrue(text(items[i], R.id.tv_times).matches(Regex("\\d{1,2}h\\d\\d - \\d{1,2}h\\d\\d")))
            }
    }

    @Test
    fun levelOneShowsNoWarningsAndInlandNoSeaRow() {
        // Bragança: inland, its area green now and after
        val act = home(braganca)
        // With no warning above level one the warnings button is gone, and an inland location also
        // hides the sea-state label.
        assertEquals(View.GONE, act.findViewById<View>(R.id.ib_avisos).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.tv_label_estmar).visibility)
        // LocalDB stores no warning rows for Bragança at all, so the screen is not merely hiding
        // them.
        assertEquals(0, LocalDB(ctx).warnings(braganca).count)
    }

    /**
     * The h1500dp qualifier gives a tall screen, so the list lays out every row and shownItems
     * sees all of them.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    fun favouritesTabListsSearchesAddsRemovesAndOpens() {
        TestSupport.startWorkManager()
        val act = home(lisboa, porto)
        act.findViewById<View>(R.id.ib_tablocs).performClick()
        idle()
        assertEquals(ctx.getString(R.string.title_locations), act.title.toString())
        val rv = act.findViewById<RecyclerView>(R.id.rv_itens)
        // Favourite names are shown uppercased, in the order they were stored.
        assertEquals(listOf("LISBOA", "PORTO"), shownItems(rv).map { text(it, R.id.tv_locname) })
        val first = rv.getChildAt(0)
        // Each favourite row shows its forecast hour as digits followed by H, and each temperature
        // as a whole number, possibly negative, followed by º.
        assertTrue(text(first, R.id.tv_prevhour).matches(Regex("\\d{1,2}H")))
        listOf(R.id.tv_temp, R.id.tv_tmin, R.id.tv_tmax).forEach { assertTrue(text(first, it).matches(Regex("-?\\d+º"))) }
        assertTrue(text(first, R.id.tv_tempo_descr).isNotEmpty())

        val search = act.findViewById<TextView>(R.id.et_search)
        // Typing o turns the list into search results with mixed-case names. A favourite's star
        // uses rlic_isfav, and any other location's star uses rlic_isfav_disabled.
        search.text = "o"
        idle()
        val found = shownItems(rv).associateBy { text(it, R.id.tv_name) }
        assertEquals(setOf("Faro", "Lisboa", "Ponta Delgada", "Porto"), found.keys)
        assertEquals(R.drawable.rlic_isfav, shadowOf(found.getValue("Lisboa").findViewById<ImageButton>(R.id.bt_isfav).drawable).createdFromResId)
        assertEquals(R.drawable.rlic_isfav_disabled, shadowOf(found.getValue("Faro").findViewById<ImageButton>(R.id.bt_isfav).drawable).createdFromResId)

        // Starring Faro shows the success message with its uppercased name at once. The list
        // reloads in the background, so the test waits for ll_loading to go before checking that
        // Faro is appended last.
        found.getValue("Faro").findViewById<View>(R.id.bt_isfav).performClick()
        // The tab fragment is kept because its child manager hosts the removal dialog.
        val tab = act.supportFragmentManager.findFragmentById(R.id.home_cont)!!
        assertEquals(ctx.getString(R.string.favlocs_success_added, "FARO"), text(act.window.decorView, R.id.tv_successmsg))
        TestSupport.awaitUntil { act.findViewById<View>(R.id.ll_loading).visibility == View.GONE }
        assertEquals(listOf("LISBOA", "PORTO", "FARO"), shownItems(rv).map { text(it, R.id.tv_locname) })

        // Unstarring Porto, the second row, only asks for confirmation. The row goes away after
        // OK.
        shownItems(rv)[1].findViewById<View>(R.id.ib_isfav).performClick()
        confirmRemoval(tab)
        assertEquals(listOf("LISBOA", "FARO"), shownItems(rv).map { text(it, R.id.tv_locname) })

        // Tapping a favourite's row opens it in the forecast tab and starts no activity.
        shownItems(rv)[1].findViewById<View>(R.id.ll_itemclick).performClick()
        idle()
        assertEquals("FARO", act.title.toString())
        assertEquals(faro, card(act).requireArguments().getLong("locid"))

        act.findViewById<View>(R.id.ib_tablocs).performClick()
        idle()
        act.findViewById<TextView>(R.id.et_search).text = "Bra"
        idle()
        // A search hit that is not a favourite opens LocationForecastActivity with its id and
        // isfav false. The true default in getBooleanExtra makes that check fail if the extra is
        // absent.
        shownItems(act.findViewById(R.id.rv_itens))[0].performClick()
        val opened = shadowOf(act).nextStartedActivity
        assertEquals(LocationForecastActivity::class.java.name, opened.component!!.className)
        assertEquals(braganca, opened.getLongExtra(LocationForecastActivity.extralocid, 0))
        assertEquals(false, opened.getBooleanExtra(LocationForecastActivity.extralocisfav, true))
    }

    @Test
    fun locationForecastScreenShowsTheCardAndTogglesTheFavourite() {
        // Only the shared data is fetched here. The activity fetches Bragança's forecast itself,
        // and the test waits until the card's view exists.
        load()
        val intent = Intent(ctx, LocationForecastActivity::class.java).putExtra("elocid", braganca).putExtra("elocname", "Bragança").putExtra("eisfav", false)
        val act = Robolectric.buildActivity(LocationForecastActivity::class.java, intent).setup().get()
        TestSupport.awaitUntil { act.supportFragmentManager.findFragmentById(R.id.fl_locinfo)?.view != null }
        // The title is the elocname extra uppercased.
        assertEquals("BRAGANÇA", act.title.toString())
        assertTrue(act.findViewById<RecyclerView>(R.id.rv_forecastitens).adapter!!.itemCount >= 32)

        val star = act.findViewById<ImageButton>(R.id.ib_isfav)
        // The first click stars the location at once. The second one goes through the removal
        // dialog hosted by the card fragment.
        star.performClick()
        assertEquals(listOf(braganca), LocalDB(ctx).favlocationsforsync())
        star.performClick()
        confirmRemoval(act.supportFragmentManager.findFragmentById(R.id.fl_locinfo)!!)
        assertEquals(emptyList<Long>(), LocalDB(ctx).favlocationsforsync())

        // The user leaves the screen before the forecast arrives: the card is there on return.
        val left = Robolectric.buildActivity(LocationForecastActivity::class.java, intent).create().start().resume()
            .pause().saveInstanceState(Bundle()).stop()
        // The wait happens while the activity is stopped with its state saved. After restart the
        // card added meanwhile must show at least 32 forecast rows.
        TestSupport.awaitUntil { left.get().supportFragmentManager.findFragmentById(R.id.fl_locinfo) != null }
        left.restart().resume()
        idle()
        assertTrue(left.get().findViewById<RecyclerView>(R.id.rv_forecastitens).adapter!!.itemCount >= 32)
    }

    @Test
    fun unknownLocationShowsTheErrorPanelWhoseButtonTriesAgain() {
        val intent = Intent(ctx, LocationForecastActivity::class.java).putExtra("elocid", 999L).putExtra("elocname", "Nenhures")
        val act = Robolectric.buildActivity(LocationForecastActivity::class.java, intent).setup().get()
        val error = act.findViewById<View>(R.id.ll_error)
        // For id 999 the forecast request ends in the error panel, and no card fragment is ever
        // added.
        TestSupport.awaitUntil { error.visibility == View.VISIBLE }
        // Try again hides the error and shows loading in the same call, before the retry fails
        // again.
        act.findViewById<View>(R.id.bt_tryagain).performClick()
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_loading).visibility)
        TestSupport.awaitUntil { error.visibility == View.VISIBLE }
        assertEquals(null, act.supportFragmentManager.findFragmentById(R.id.fl_locinfo))
    }

    @Test
    fun pagerAdapterGivesOneForecastPagePerFavourite() {
        load(lisboa, porto)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // offscreenPageLimit 1 keeps the page next to the current one built, so both fragments
        // have views after idle().
        val pager = ViewPager2(host).apply { id = View.generateViewId(); offscreenPageLimit = 1 }
        host.setContentView(pager)
        // Each id and name pair becomes one LocationForecastFragment whose locid argument is the
        // pair's id, in list order.
        pager.adapter = ForecastsFragStateAdapter(arrayListOf(lisboa to "Lisboa", porto to "Porto"), host.supportFragmentManager, host.lifecycle)
        idle()
        assertEquals(2, pager.adapter!!.itemCount)
        val pages = host.supportFragmentManager.fragments.filterIsInstance<LocationForecastFragment>()
        assertEquals(listOf(lisboa, porto), pages.map { it.requireArguments().getLong("locid") })
        assertTrue(pages.all { it.view != null })
    }
}
