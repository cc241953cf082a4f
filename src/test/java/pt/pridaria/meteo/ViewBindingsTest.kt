/*
 * Inflates every generated view binding under the app theme, to show each layout builds and binds.
 * Class names come from the databinding source folder, and each class's static inflate is called
 * by reflection with attach true on a fresh FrameLayout.
 */
package pt.pridaria.meteo

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewBindingsTest {
    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MeteoIPMA)
        val inflater = LayoutInflater.from(ctx)
        // The path is relative to the working directory, so the test must run from the module
        // folder; list() gives null when the folder is absent, and !! then fails.
        val names = File("src/main/java/pt/pridaria/meteo/databinding").list()!!.map { it.removeSuffix(".java") }.sorted()
        for (name in names) {
            val binding = Class.forName("pt.pridaria.meteo.databinding.$name")
                .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, FrameLayout(ctx), true) as ViewBinding
            assertNotNull(name, binding.root)
        }
    }
}
