package pt.pridaria.meteo.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pt.pridaria.meteo.R
import pt.pridaria.meteo.dto.ForecastInfo
import pt.pridaria.meteo.utils.Meteoutils

/**
 * Card that shows one weather quantity (title, up to two icons, a caption and an info line),
 * filled by calling build with one of the companion type codes.
 */
class VWeatherHighlight(context: Context) : FrameLayout(context) {

	private lateinit var ivimg1: ImageView
	private lateinit var ivimg2: ImageView
	private lateinit var tvimginfo: TextView
	private lateinit var tvtitle: TextView
	private lateinit var tvinfo: TextView

	init {
		initView()
	}

	private fun initView() {
		// Inflating with this as the root attaches the layout, so the findViewById calls below can
		// find its children.
		FrameLayout.inflate(context, R.layout.view_weather_highlight, this)

		// Zero width with weight 1 makes the card share a horizontal LinearLayout parent's space
		// equally with its sibling cards.
		layoutParams = LinearLayout.LayoutParams(
			0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)

		ivimg1 = findViewById(R.id.iv_img1)
		ivimg2 = findViewById(R.id.iv_img2)
		tvtitle = findViewById(R.id.tv_title)
		tvinfo = findViewById(R.id.tv_texinfo)
		tvimginfo = findViewById(R.id.tv_imginfo)
	}

	/**
	 * Any type not matched below leaves every view unchanged; the matched branches clear the views
	 * they don't fill, so nothing stays from an earlier build call.
	 */
	fun build(type: String, refobj: ForecastInfo, dayobj: ForecastInfo?) {
		when (type) {
			WIND -> {
				tvtitle.text = context.getString(R.string.weather_type_vento)
				tvimginfo.text = ""

				// Speed is rounded to no decimals, e.g. 12.6 becomes "13 km/h"; a missing speed
				// gives an empty string.
				val intensity = refobj.ventoVel?.let {
					String.format("%.0f km/h", it)
				} ?: ""

				val icon_dir_name = "windic_direc_${refobj.ventoDir?.lowercase()}"

				// Intensity ID 0 uses a fixed icon instead of a direction icon, and the info text
				// below leaves out the direction too.
				ivimg1.setImageResource(if (refobj.ventoIntenseID == 0) {
					R.drawable.windic_direc_v
				} else {
					Meteoutils.getDrawableId(icon_dir_name)
				})

				val icon_name = "windic_intense_${refobj.ventoIntenseID}"
				ivimg2.setImageResource(Meteoutils.getDrawableId(icon_name))

				val info = context.getString(
					R.string.weatherinfo_valforvento,
					refobj.ventoIntenseDescr ?: "",
					if (refobj.ventoIntenseID == 0) {
						""
					} else {
						Meteoutils.getVentoDir(context, refobj.ventoDir)
					},
					intensity
				)
				tvinfo.text = info
			}
			PRECIPITATION -> {
				tvtitle.text = context.getString(R.string.weather_type_precipita)
				tvimginfo.text = ""

				refobj.precProb?.let {
					// Probability is floored to tens and 100 is capped at 90, so the icon suffix
					// stays in 0..90, e.g. 67.5 gives 60.
					val progress = (it / 10).toInt() * 10
					val adjustedProgress = if (progress == 100) 90 else progress
					tvinfo.text = String.format(context.getString(R.string.weatherinfo_valforprob), it)

					val icon_name = "precic_prob_card_$adjustedProgress"

					ivimg1.setImageResource(Meteoutils.getDrawableId(icon_name))
					// Without an intensity ID, the fallback picks the second icon from the
					// probability (the outer it): below 10 gives card 0, otherwise card 2.
					refobj.precIntenseID?.let {
						val icon_name2 = "precic_intense_card_${refobj.precIntenseID}"
						ivimg2.setImageResource(Meteoutils.getDrawableId(icon_name2))
					} ?: run {
						if( it < 10 ) {
							ivimg2.setImageResource(R.drawable.precic_intense_card_0)
						}
						else {
							ivimg2.setImageResource(R.drawable.precic_intense_card_2)
						}
					}

				} ?: also {
					// With no probability, the text and both icons are cleared.
					tvinfo.text = ""
					ivimg1.setImageBitmap(null)
					ivimg2.setImageBitmap(null)
				}
			}
			UV -> {
				tvtitle.text = context.getString(R.string.weather_type_uv)
				tvimginfo.text = ""
				ivimg2.setImageBitmap(null)

				// The daily object's UV index takes precedence; refobj is used only when dayobj is
				// null, not when the daily index is null.
				dayobj?.let {
					// A UV value of 0 still shows icon 1, so the drawable suffix is always at
					// least 1.
					it.iUv?.let {value ->
						val icon = if(value.toInt() == 0 ) 1 else value.toInt()
						ivimg1.setImageResource(Meteoutils.getDrawableId("uvic_circulo_card_$icon"))

						tvinfo.text = Meteoutils.getIUVString(context, value).uppercase()
					} ?: run {
						ivimg1.setImageBitmap(null)
						tvinfo.text = ""
					}
				} ?: run {
					refobj.iUv?.let {value ->
						val icon = if(value.toInt() == 0 ) 1 else value.toInt()
						ivimg1.setImageResource(Meteoutils.getDrawableId("uvic_circulo_card_$icon"))

						tvinfo.text = Meteoutils.getIUVString(context, value).uppercase()
					} ?: run {
						ivimg1.setImageBitmap(null)
						tvinfo.text = ""
					}
				}
			}
			HR -> {
				tvtitle.text = context.getString(R.string.weather_type_humidade)
				tvimginfo.text = ""
				ivimg2.setImageBitmap(null)

				refobj.hr?.let {
					// Humidity is floored to tens like precipitation, e.g. 85 becomes 80, and 100
					// becomes 90.
					val img_index = ((it / 10).toInt() * 10)
					tvinfo.text = context.getString(R.string.weatherinfo_valforprob, it)

					ivimg1.setImageResource(Meteoutils.getDrawableId("hic_card_${if(img_index == 100) 90 else img_index}"))
				} ?: run {
					ivimg1.setImageBitmap(null)
					tvinfo.text = ""
				}
			}
			SEASTATE -> {
				tvtitle.text = context.getString(R.string.weather_type_estado_mar)
				ivimg2.setImageBitmap(null)

				// Water temperature decides whether the card is shown at all; wave height and
				// direction are formatted as they are, even when null.
				refobj.martempAgua?.let {
					ivimg1.setImageResource(R.drawable.seastateic_circulo_card)

					tvimginfo.text = String.format(context.getString(R.string.weatherinfo_valfortemp), it)
					tvinfo.text = String.format(context.getString(R.string.weatherinfo_valforestadomar), refobj.marOndulacao, refobj.marDirOndulacao)
				} ?: run {
					ivimg1.setImageBitmap(null)
					tvimginfo.text = ""
					tvinfo.text = ""
				}
			}
			PRIRCM -> {
				tvtitle.text = context.getString(R.string.weather_type_perig_incencio)
				ivimg2.setImageBitmap(null)
				tvimginfo.text = ""

				refobj.priRCM?.let {
					// The fire-risk value itself forms the drawable name suffix.
					ivimg1.setImageResource(Meteoutils.getDrawableId("piric_card_$it"))
					tvinfo.text = Meteoutils.getPRIString(context, it).uppercase()
				} ?: run {
					ivimg1.setImageBitmap(null)
					tvinfo.text = ""
				}
			}
			else -> {

			}
		}
	}

	/**
	 * String codes that select the branch in build.
	 */
	companion object {
		const val WIND = "1"
		const val PRECIPITATION = "2"
		const val UV = "3"
		const val HR = "4"
		const val SEASTATE = "5"
		const val PRIRCM = "6"
	}
}
