/*
 * Drives a chain of IPMAAPI requests that refresh stored data and then widgets, reporting an
 * overall outcome through resultCallback. Each request starts only from the previous one's
 * completion listener, so requests run strictly one after another. loadforecastinfo walks the
 * favourite-location queue, then loads warnings, then optionally a five-day series through
 * loadpri, and finally broadcasts a widget update. syncmetadados is a separate fixed chain of five
 * metadata requests. The favlocs and days5 lists are work queues consumed from the front, so two
 * chains started on one instance would share and drain the same queues.
 */
package pt.pridaria.meteo.server

import android.content.Context

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import pt.cytafen.core.ggutils.server.GGAsyncTaskListener_v2
import pt.cytafen.core.ggutils.server.GGAsyncTaskResult
import pt.pridaria.meteo.db.LocalDB
import pt.pridaria.meteo.utils.APPUtils
import pt.pridaria.meteo.widgets.GenericWidget

class Syncker(ctx: Context, onresult:(Boolean) -> Unit) {
    /**
     * Reassignable; a chain calls whatever value is held when it finishes, not the one passed at
     * construction.
     */
    var resultCallback = onresult
    private var context: Context = ctx
    /**
     * Location ids still to fetch; the head is removed before each request is made.
     */
    private var favlocs = ArrayList<Long>()
    private var days5 = ArrayList<Date>()

    /*
    ** Sincroniza metadados (acoes 2 a 6), parando na primeira falha
     */
    fun syncmetadados() {
        callapi(IPMAAPI.LOADLOCTIONS) { result1 ->
            if (result1) {
                callapi(IPMAAPI.LOADDESCRTEMPO) { result2 ->
                    if (result2) {
                        callapi(IPMAAPI.LOADDESCRPREC) { result3 ->
                            if (result3) {
                                callapi(IPMAAPI.LOADDESCRVENTO) { result4 ->
                                    if (result4) {
                                        // Only this final step forwards its own result; any
                                        // earlier failure short-circuits with false.
                                        callapi(IPMAAPI.LOADNASCERPORDOSOL) { result5 ->
                                            resultCallback(result5)
                                        }
                                    } else
                                        resultCallback(false)
                                }
                            } else
                                resultCallback(false)
                        }
                    } else
                        resultCallback(false)
                }
            } else
                resultCallback(false)
        }
    }

    fun loadforecastinfo() {
        val dbman = LocalDB(context)
        // The database is closed before any request starts, and the fetched ids replace whatever
        // the queue held.
        favlocs = dbman.favlocationsforsync()
        dbman.close()
        loadweatherinfoforfavitem()
    }

    private fun loadpri() {
        if (days5.size > 0){
            val cur = days5[0]
            days5.removeAt(0)
            val ipmaapiConnector = IPMAAPI(context, object : GGAsyncTaskListener_v2 {
                override fun onFinishedTask(result: GGAsyncTaskResult?) {
                    loadpri()
                }

                override fun updateMessage(msg: String) {
                }
            })
            // The third argument is "true" only for the first date: five entries minus the one
            // just removed leaves 4, while later calls see 3, 2, 1 and 0.
            ipmaapiConnector.axecuteAsync(IPMAAPI.LOADPRI, cur.time.toString(),if(days5.size == 4) "true" else "false")

        }else{
            // Reached once the queue is empty, which also covers loadpri being entered with no
            // dates.
            APPUtils.updateprircmsync(context)
            GenericWidget.sendbrodcasttoupdatewidgets(context)
            resultCallback(true)
        }
    }

    private fun loadweatherinfoforfavitem() {
        if (favlocs.size > 0){
            val cur = favlocs[0]
            favlocs.removeAt(0)
            val ipmaapiConnector = IPMAAPI(context, object : GGAsyncTaskListener_v2 {
                override fun onFinishedTask(result: GGAsyncTaskResult?) {
                    // The result is ignored, so a failed location does not stop the remaining
                    // ones.
                    loadweatherinfoforfavitem()
                }

                override fun updateMessage(msg: String) {
                }
            })
            ipmaapiConnector.axecuteAsync(IPMAAPI.FORECASTFORLOCATION,cur.toString())

        }else{
            // The warnings result is not checked; both branches end with resultCallback(true).
            callapi(IPMAAPI.LOADWARNINGS) { result1 ->
                if(APPUtils.needsyncprircm(context)){
                    // Gives midnight of the current UTC day; at 01:30 local time in UTC+2 it is
                    // still 23:30 UTC, so this yields the previous date's 00:00.
                    val dateconfigupt = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    dateconfigupt.set(Calendar.HOUR_OF_DAY, 0)
                    dateconfigupt.set(Calendar.MINUTE, 0)
                    dateconfigupt.set(Calendar.SECOND, 0)
                    dateconfigupt.set(Calendar.MILLISECOND, 0)

                    days5 = ArrayList()
                    for (i in 0 until 5){
                        // Offsets are 0 to 4 days of 86,400,000 ms; the largest, 345,600,000, fits
                        // in Int before it is added to the Long.
                        days5.add(Date(dateconfigupt.timeInMillis + ((1000*60*60*24)*i)))
                    }
                    loadpri()
                }else{
                    GenericWidget.sendbrodcasttoupdatewidgets(context)
                    resultCallback(true)
                }
            }
        }
    }

    /*
    ** Executa a acao indicada e devolve se teve sucesso
     */
    internal fun callapi(foraction:String, callback: (Boolean) -> Unit) {
        val ipmaapiConnector = IPMAAPI(context, object : GGAsyncTaskListener_v2 {
            override fun onFinishedTask(result: GGAsyncTaskResult?) {
                // A null result counts as failure, like any status other than SUCCESS.
                callback(result?.status == GGAsyncTaskResult.RESPONSE_STATUS.SUCCESS)
            }

            override fun updateMessage(msg: String) {
            }
        })
        ipmaapiConnector.axecuteAsync(foraction)
    }

}
