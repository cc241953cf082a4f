/*
 * Dialog with two checkboxes that choose which satellite map layers are shown. newInstance stores
 * the current state of each layer in the arguments and attaches the callback. onCreateView checks
 * the boxes from those values. Save reports both checkbox states to the callback and dismisses the
 * dialog, while the close button dismisses it without reporting. onStart stretches the window to
 * the full screen width.
 */
package pt.pridaria.meteo.frags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatCheckBox

import pt.pridaria.meteo.R

class SatelliteMapLayersDialogFrag : AppCompatDialogFragment() {

    private var listener: SatelliteMapLayerChangerListenner? = null
    /**
     * Assigned in onCreateView and read later by the Save click handler. Reading either checkbox
     * before the view is created throws.
     */
    private lateinit var cbshowam: AppCompatCheckBox
    private lateinit var cbshowcombined: AppCompatCheckBox

    companion object{
        private const val KEY_MSG_AM = "KEY_MSG_AM"
        private const val KEY_MSG_COMBINED = "KEY_MSG_COMBINED"
        fun newInstance(
            msgam: Boolean,
            msgcombined: Boolean,
            onchangelist: SatelliteMapLayerChangerListenner
        ) : SatelliteMapLayersDialogFrag {
            val bnd = Bundle()
            bnd.putBoolean(KEY_MSG_AM, msgam)
            bnd.putBoolean(KEY_MSG_COMBINED, msgcombined)
            val frag = SatelliteMapLayersDialogFrag()
            frag.arguments = bnd
            frag.setSatelliteMapLayerChangerListenner(onchangelist)
            return frag
        }
    }

    private fun setSatelliteMapLayerChangerListenner(list: SatelliteMapLayerChangerListenner) {
        this.listener = list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the dialog is built with no title and with this theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment_MeteoIPMA )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialogfrag_map_satellite_layers, container, false)
        cbshowam = view.findViewById(R.id.cb_msgam)
        cbshowcombined = view.findViewById(R.id.cb_msgcombined)
        // getBoolean returns false for a missing key, and the elvis operator covers null
        // arguments, so each box starts unchecked when no value was given.
        cbshowam.isChecked = arguments?.getBoolean(KEY_MSG_AM) ?: false
        cbshowcombined.isChecked = arguments?.getBoolean(KEY_MSG_COMBINED) ?: false

        // Closing discards any checkbox changes because the listener is not called.
        view.findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            this@SatelliteMapLayersDialogFrag.dismiss()
        }
        view.findViewById<Button>(R.id.bt_save).setOnClickListener {
            // Both states are always sent together, even if the user changed neither box.
            if(null != listener){
                listener?.onchange(
                    cbshowam.isChecked,
                    cbshowcombined.isChecked
                )
            }
            this@SatelliteMapLayersDialogFrag.dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()

        // Full width and content height, applied once the dialog window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    interface SatelliteMapLayerChangerListenner{
        /**
         * The first argument is the cb_msgam state and the second is the cb_msgcombined state.
         */
        fun onchange(showam: Boolean, showmsgcombined: Boolean)
    }
}
