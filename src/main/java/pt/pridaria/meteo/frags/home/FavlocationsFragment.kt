/*
 * Shows the favourite locations and lets the user search every stored location to add new
 * favourites. rebuildFavs fills the list from LocalDB favourites. Tapping a favourite reports its
 * id to the host, and toggling it opens RemoveFavlocConfirmDialog, which unmarks the location and
 * rebuilds the list. Non-blank search text swaps in an adapter over the search results. Marking a
 * result as a favourite writes it to the database, clears the search, hides the keyboard, shows a
 * success message and calls syncdata, which runs Syncker and then either rebuilds the list or
 * shows the error panel. All of these share a single LocalDB handle that is opened lazily and
 * closed in onPause.
 */
package pt.pridaria.meteo.frags.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import pt.pridaria.meteo.LocationForecastActivity
import pt.pridaria.meteo.R
import pt.pridaria.meteo.adapts.FavLocsAdapter
import pt.pridaria.meteo.adapts.SearchLocsInfavsAdapter
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.frags.RemoveFavlocConfirmDialog
import pt.pridaria.meteo.server.Syncker
import pt.pridaria.meteo.utils.LocationSearchListenner

class FavlocationsFragment : Fragment() {

    private lateinit var llerror: LinearLayout
    private lateinit var llloading: LinearLayout
    lateinit var etsearch: TextView
    private lateinit var rvitens: RecyclerView
    /**
     * Set only through newInstance. When it is null, taps on favourites do nothing.
     */
    private var onitemclicked: OnFavouritSelection? = null
    internal lateinit var tvsuccessadded: TextView
    /**
     * Shared by the search, the favourites list and the remove callback. Because onPause closes it
     * and sets it to null, every use first reopens it when it is null.
     */
    internal var ldb: LocalDB? = null

    companion object{
        fun newInstance(onfavselection: OnFavouritSelection): FavlocationsFragment {
            val frag = FavlocationsFragment()
            frag.setOnFavouritSelection(onfavselection)
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_favlocations, container, false)
        rvitens = view.findViewById(R.id.rv_itens)
        etsearch = view.findViewById(R.id.et_search)
        llerror = view.findViewById(R.id.ll_error)
        llloading = view.findViewById(R.id.ll_loading)
        tvsuccessadded = view.findViewById(R.id.tv_successmsg)

        // Retry hides the earlier success message before syncing again.
        view.findViewById<Button>(R.id.bt_tryagain).setOnClickListener {
            tvsuccessadded.visibility = View.GONE
            syncdata()
        }
        // Fills the list once before the search watcher is attached.
        rebuildFavs()

        // The watcher is attached only while there is an activity. Inside this block, this@run is
        // that activity and serves as the Context for the database and intents.
        activity?.run {
            etsearch.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(etext: Editable?) {
                    // Whitespace-only text such as "  " trims to empty and brings back the
                    // favourites list. Text such as "Lis" replaces the adapter with search
                    // results.
                    val search = etext.toString().trim()
                    if(search == ""){
                        rebuildFavs()
                    }else{
                        if(null == ldb) ldb = LocalDB(this@run, true)
                        rvitens.adapter = SearchLocsInfavsAdapter(ldb!!.searchlocations(search),
                            object : LocationSearchListenner {
                                override fun onlocationclick(id: Long, isfav: Boolean, locname: String?) {
                                    // Tapping a search result opens the forecast screen directly
                                    // and does not notify onitemclicked.
                                    val intent = Intent(this@run, LocationForecastActivity::class.java)
                                    intent.putExtra(LocationForecastActivity.extralocid, id)
                                    intent.putExtra(LocationForecastActivity.extralocname, locname)
                                    intent.putExtra(LocationForecastActivity.extralocisfav, isfav)
                                    this@FavlocationsFragment.startActivity(intent)
                                }

                                override fun onlocationfavchange(id: Long, isfav: Boolean, locname: String?) {
                                    // Only adding a favourite is handled here. Unmarking a result
                                    // from the search list does nothing.
                                    if(isfav){
                                        if(null == ldb) ldb = LocalDB(this@run, true)
                                        ldb?.updatelocfavstatus(id, true)
                                        // Clearing the text fires afterTextChanged with an empty
                                        // string, which calls rebuildFavs, so the list shows
                                        // favourites again before the sync starts.
                                        etsearch.text = ""
                                        val imm = this@run.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                        //Find the currently focused view, so we can grab the correct window token from it.
                                        var view = this@run.currentFocus
                                        imm!!.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                        tvsuccessadded.text = getString(R.string.favlocs_success_added, locname?.uppercase())
                                        tvsuccessadded.visibility = View.VISIBLE
                                        // The database update happens before the sync, so a
                                        // successful sync rebuilds a list that already includes
                                        // the new favourite.
                                        syncdata()
                                    }
                                }

                            })
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Closing here is the reason every other use checks for null and reopens the database.
        ldb?.close()
        ldb = null
    }

    /**
     * Does nothing when the fragment is detached. The Syncker callback gets a success flag: true
     * rebuilds the list, which also hides the loading panel, and false swaps the loading panel for
     * the error panel.
     */
    internal fun syncdata(){
        context?.run {
            llerror.visibility = View.GONE
            llloading.visibility = View.VISIBLE
            Syncker(this, {
                if(it) rebuildFavs()
                else{
                    llloading.visibility = View.GONE
                    llerror.visibility = View.VISIBLE
                }
            }).loadforecastinfo()
        }
    }

    internal fun rebuildFavs(){
        // Both panels are hidden first, even when there is no activity to rebuild with.
        llloading.visibility = View.GONE
        llerror.visibility = View.GONE
        activity?.run {
            if(null == ldb) ldb = LocalDB(this, true)
            val favs = ldb!!.favlocationsresume()
            rvitens.adapter = FavLocsAdapter(favs, object : LocationSearchListenner{
                override fun onlocationclick(locid: Long, isfav: Boolean, locname: String?) {
                    // Reports only the id to the host, and only if a listener was set.
                    onitemclicked?.onselect(locid)
                }

                override fun onlocationfavchange(id: Long, isfav: Boolean, locname: String?) {
                    // The dialog opens only when the location has a name. It is shown with
                    // childFragmentManager, so it belongs to this fragment.
                    if(null != locname)RemoveFavlocConfirmDialog.newInstance(id, locname, object : RemoveFavlocConfirmDialog.OnRemoveConfirmListenner{
                        override fun onconfirm(locid: Long) {
                            if(null == ldb) ldb = LocalDB(this@run, true)
                            // Uses the id captured from the tap. The dialog's locid comes from the
                            // same value through its arguments.
                            ldb?.updatelocfavstatus(id, false)
                            // Rebuilding drops the removed location from the list.
                            rebuildFavs()
                        }

                    }).show(childFragmentManager, "RemoveFavlocConfirmDialog")
                }

            })
        }
    }

    private fun setOnFavouritSelection(list: OnFavouritSelection){
        this.onitemclicked = list
    }

    interface OnFavouritSelection{
        fun onselect(locid: Long)
    }
}
