package pt.pridaria.meteo.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pt.pridaria.meteo.R
import pt.pridaria.meteo.utils.Meteoutils

/**
 * One highlight type in EditHighlightsActivity: its icon, active or inactive, and its name.
 */
class VWeatherHighlightEditItem(context: Context) : FrameLayout(context) {

	private lateinit var ivimg: ImageView
	private lateinit var tvtitle: TextView

	/**
	 * One of the VWeatherHighlight type codes, set by build.
	 */
	var weathertype: String = ""

	private var iconname = ""

	/**
	 * Setting it switches the icon between the type's _ativo and _inativo drawables.
	 */
	var vselected: Boolean = false
		set(value) {
			field = value
			ivimg.setImageResource(Meteoutils.getDrawableId("rlic_card_perso_${iconname}_${if (value) "ativo" else "inativo"}"))
		}

	init {
		FrameLayout.inflate(context, R.layout.view_weather_highlight_edititem, this)

		// Three items share a row with weightSum 3.
		layoutParams = LinearLayout.LayoutParams(
			0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)

		ivimg = findViewById(R.id.iv_img)
		tvtitle = findViewById(R.id.tv_title)
	}

	fun build(type: String, selected: Boolean, onclick: (VWeatherHighlightEditItem) -> Unit) {
		weathertype = type
		// Title string and the name part of the rlic_card_perso_<name>_ativo/_inativo icons
		val (title, icon) = when (type) {
			VWeatherHighlight.WIND -> Pair(R.string.weather_type_vento, "vento")
			VWeatherHighlight.PRECIPITATION -> Pair(R.string.weather_type_precipita, "prec")
			VWeatherHighlight.UV -> Pair(R.string.weather_type_uv, "uv")
			VWeatherHighlight.HR -> Pair(R.string.weather_type_humidade, "humidade")
			VWeatherHighlight.SEASTATE -> Pair(R.string.weather_type_estado_mar, "estadomar")
			else -> Pair(R.string.weather_type_perig_incencio, "pir")
		}
		tvtitle.setText(title)
		iconname = icon
		vselected = selected
		setOnClickListener { onclick(this) }
	}
}
