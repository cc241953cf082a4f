/*
 * Robolectric test that shows GGFragmentDateTimePicker once per mode in a bare FragmentActivity.
 * For each mode it checks which pickers are visible, the title text, the Calendar handed to the
 * confirm callback and that OK dismisses the dialog. Each run starts from a calendar at 14:35:20
 * and changes only the visible pickers. The expected result therefore mixes the new values of
 * visible parts with the original values of hidden parts.
 */
package pt.cytafen.core.ggutils.fragments

import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pt.cytafen.core.ggutils.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GGFragmentDateTimePickerTest {
    @Test
    fun eachModeShowsItsPickersAndOkHandsBackTheChosenCalendar() {
        // setup drives the activity to the resumed state so a dialog fragment can be shown in it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // mode -> (date picker shown, time picker shown, title)
        val modes = mapOf(
            GGFragmentDateTimePicker.MODE_DATE_AND_TIME to Triple(View.VISIBLE, View.VISIBLE, R.string.fragment_date_time_dh),
            GGFragmentDateTimePicker.MODE_DATE to Triple(View.VISIBLE, View.GONE, R.string.fragment_date_time_d),
            GGFragmentDateTimePicker.MODE_TIME to Triple(View.GONE, View.VISIBLE, R.string.fragment_date_time_h))
        for ((mode, expected) in modes) {
            var confirmed: Calendar? = null
            val picker = GGFragmentDateTimePicker.newInstance()
            picker.setMode(mode)
            picker.setCalendar(Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 35, 20) })
            picker.setOnDateTimeConfirm { confirmed = it }
            // A tag per mode keeps each run's fragment separate, so the dismissal check at the end
            // finds only that run's dialog.
            picker.show(activity.supportFragmentManager, "picker$mode")
            // Runs the pending main-looper work so the fragment transaction commits and the view
            // exists before requireView.
            shadowOf(Looper.getMainLooper()).idle()

            val view = picker.requireView()
            val date = view.findViewById<DatePicker>(R.id.dp_date)
            val time = view.findViewById<TimePicker>(R.id.tp_time)
            assertEquals(expected.first, date.visibility)
            assertEquals(expected.second, time.visibility)
            assertEquals(activity.getString(expected.third), view.findViewById<TextView>(R.id.tv_title).text.toString())

            // The user sets the pickers shown; a hidden one keeps the given calendar's value.
            if (date.visibility == View.VISIBLE) date.updateDate(2025, Calendar.JULY, 9)
            if (time.visibility == View.VISIBLE) { time.hour = 8; time.minute = 5 }
            // OK must hand the callback a Calendar and close the dialog; idling again lets both
            // finish.
            view.findViewById<View>(R.id.bt_ok).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Fails the test with an exception if the callback never ran.
            val c = confirmed!!
            val day = if (date.visibility == View.VISIBLE) listOf(2025, Calendar.JULY, 9) else listOf(2024, Calendar.MARCH, 5)
            // Seconds are expected to be 0 although the start value has 20, so the confirmed
            // calendar has its seconds cleared. MODE_TIME, for example, must yield 2024, MARCH, 5,
            // 8, 5, 0.
            assertEquals(day + (if (time.visibility == View.VISIBLE) listOf(8, 5, 0) else listOf(14, 35, 0)),
                listOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)))
            // A null lookup means the dialog was dismissed after OK.
            assertEquals(null, activity.supportFragmentManager.findFragmentByTag("picker$mode"))
        }
    }
}
