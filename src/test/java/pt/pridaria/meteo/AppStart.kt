package pt.pridaria.meteo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pt.cytafen.core.ggutils.server.GGAsyncExecutor
import java.util.concurrent.ThreadPoolExecutor

/**
 * The start command (README, "Start the app"): starts the launcher's activity in Robolectric against the stand-in
 * server, follows each screen it hands on to, and prints the screen it reached and the texts it shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        TestSupport.startWorkManager()
        val downloads = GGAsyncExecutor::class.java.getDeclaredField("EXECUTOR").apply { isAccessible = true }.get(null) as ThreadPoolExecutor
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Runs until the screen hands on, or waits with no download left.
            TestSupport.awaitUntil { shadowOf(activity).peekNextStartedActivity() != null || (downloads.activeCount == 0 && shadowOf(app.mainLooper).isIdle) }
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Screen reached: ${activity!!.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println(it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> listOf()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
