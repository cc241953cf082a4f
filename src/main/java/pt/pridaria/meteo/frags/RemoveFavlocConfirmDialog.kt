/*
 * Asks the user to confirm removing a favourite location. newInstance puts the location id and
 * name in the arguments bundle and attaches the callback. onCreateView reads the id and name back
 * and shows the name, uppercased, in the message. OK passes the id to the callback and then
 * dismisses the dialog, while Cancel only dismisses it.
 */
package pt.pridaria.meteo.frags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import pt.pridaria.meteo.R

class RemoveFavlocConfirmDialog : AppCompatDialogFragment() {

    private var listener: OnRemoveConfirmListenner? = null
    /**
     * Stays -1 until onCreateView reads the arguments, so it is the value sent to the callback if
     * there are no arguments.
     */
    private var locid: Long = -1L

    companion object {
         private const val KEY_LOCID = "keylocid"
         private const val KEY_LOCNAME = "keylocname"
        fun newInstance(
            locid: Long,
            name: String,
            onconfirmlist: OnRemoveConfirmListenner
        ) : RemoveFavlocConfirmDialog {
            val bnd = Bundle()
            bnd.putLong(KEY_LOCID, locid)
            bnd.putString(KEY_LOCNAME, name)
            val frag = RemoveFavlocConfirmDialog()
            frag.arguments = bnd
            frag.setOnRemoveConfirmListenner(onconfirmlist)
            return frag
        }
    }

    private fun setOnRemoveConfirmListenner(list: OnRemoveConfirmListenner) {
        this.listener = list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so the dialog is built without a title and with
        // this theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment_MeteoIPMA )
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialogfrag_removefavlocconfirm, container, false)
        val bnd = arguments
        if (bnd != null) {
            // Bundle.getLong returns 0 when the key is absent.
            locid = bnd.getLong(KEY_LOCID)
        }
        val tvmsg = view.findViewById<TextView>(R.id.tv_msg)
        // The name from the arguments fills the placeholder in the message resource, uppercased
        // with the default locale.
        tvmsg.text = getString(R.string.removefavloc_confuirm_msg, arguments?.getString(KEY_LOCNAME)?.uppercase())
        view.findViewById<Button>(R.id.bt_cancel).setOnClickListener {
            this@RemoveFavlocConfirmDialog.dismiss()
        }
        view.findViewById<Button>(R.id.bt_ok).setOnClickListener {
            // With no listener attached, OK only closes the dialog.
            listener?.onconfirm(locid)
            this@RemoveFavlocConfirmDialog.dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()

        // The window exists by onStart, so the layout is set here: full screen width, height
        // wrapped to the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    interface OnRemoveConfirmListenner{
        fun onconfirm(locid: Long)
    }
}
