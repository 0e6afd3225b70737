/*
 * Fetches tickets from the backend and stores them, with their file entries and guards, in three
 * stores that share the optional Realm passed in. login keeps the callbacks and sends the request
 * with this object as the Retrofit callback. onResponse then runs removeStaleTickets,
 * parseTickets, clearTickets and downloadTicketFiles in that order, and closes the stores. The
 * result reaches the stored callbacks from the download callback or from onFailure, and both clear
 * the two fields after invoking them.
 */
package ticket.update

import android.util.Log
import app.res.AppGlobals
import match.backend.BackendHelper
import app.coroutines.createScope
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.TicketJson
import de.elmenex.messeapp.core.update.json.TicketWebserviceResponse
import download.FileDownloadTask
import app.error.MessageException
import app.data.realm.FileEntry
import app.data.realm.FileStore
import repository.BitmaskFlag
import io.realm.Realm
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import security.keystore.KeystoreHelper
import ticket.Ticket
import ticket.TicketDatabase
import ticket.TicketRepository

class TicketParser(
    realm: Realm? = null
) : Callback<TicketWebserviceResponse>, CoroutineScope {

    companion object {}

    private val scope = createScope("TicketParser")
    override val coroutineContext get() = scope.coroutineContext

    /**
     * All three stores use the MATCH flag on the same Realm, which is null when none is given.
     */
    private val ticketTable = TicketRepository.builder()
        .setFlag(BitmaskFlag.MATCH)
        .realm(realm)
        .build()
    private val guardTable = TicketDatabase.builder()
        .setFlag(BitmaskFlag.MATCH)
        .realm(realm)
        .build()
    private val fileTable = FileStore.builder()
        .setFlag(BitmaskFlag.MATCH)
        .realm(realm)
        .build()

    private var onSuccess: (() -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null

    private fun closeTables() {
        ticketTable.close()
        guardTable.close()
        fileTable.close()
    }

    private fun clearTickets() {
        ticketTable.clear()
        guardTable.clear()
        // Deletes the file of each entry the ticket store holds from the files path; entries without
        // a file name are skipped.
        for (ft in fileTable.getAllFiles()) {
            if (ft.fileName != null) File(AppUtils.getFilesPath(), ft.fileName).delete()
        }
    }

    /**
     * The callback object is handed to the shared downloader as this inside apply; the
     * downloader's query collects the file of every ticket that has one.
     */
    private fun downloadTicketFiles(call: Call<TicketWebserviceResponse>) {
        object : FileDownloadTask.DownloadCallback {
            override fun onSuccess() {
                this@TicketParser.onSuccess?.invoke()
                this@TicketParser.onSuccess = null
                this@TicketParser.onError = null
            }

            override fun onFailure(retry: Boolean) {
                // Goes through onFailure, so the stored callbacks are invoked and cleared just as
                // for a network failure.
                this@TicketParser.onFailure(call, IllegalStateException("Downloading ticket file failed"))
            }

            override fun onDownloadCancelled() {
                this@TicketParser.onFailure(call, IllegalStateException("Downloading ticket file canceled"))
            }

            override fun onStart() {}
        }.apply {
            AppGlobals.cache.fileDownloader.start({ realm ->
                realm.where(Ticket::class.java).isNotNull("file").findAll().mapNotNull { it.file }.toMutableList()
            }, this)
        }
    }

    private fun parseTickets(tickets: ArrayList<TicketJson>) {
        tickets.forEachIndexed { index, ticketJson ->
            val ticket = ticketJson.toTicket().also {
                // The list index becomes the position, so the third ticket gets "2" and the
                // response order is kept.
                it.position = index.toString()
            }

            (ticketJson.url ?: ticketJson.pdfUrl)?.let { fileUrl ->
                ticket.file = when (ticket.type) {
                    // url is used before pdfUrl. For an HTML ticket with id 5 this yields key
                    // "ticket_5_html" and file "ticket_5.html" with hash -1.
                    Ticket.TicketType.HTML -> FileEntry().also { fe ->
                        fe.key = "ticket_${ticket.id}_html"
                        fe.fileName = "ticket_${ticket.id}.html"
                        fe.url = fileUrl
                        fe.hash = -1
                    }
                    Ticket.TicketType.PDF -> FileEntry().also { fe ->
                        fe.key = "ticket_${ticket.id}_pdf"
                        fe.fileName = "ticket_${ticket.id}.pdf"
                        fe.url = fileUrl
                        // The hash is the url's String hashCode widened to Long.
                        fe.hash = fileUrl.hashCode().toLong()
                    }
                    else -> null
                }

                // Other ticket types leave file null, so no file entry is stored for them.
                ticket.file?.let { fileTable.insertOrUpdate(it) }
            }

            ticketJson.guards?.forEach { syviRiaJson ->
                syviRiaJson.toSyviRia()?.let { syviRia ->
                    syviRia.ticket = ticket
                    // Guards that convert to null are skipped, and the rest point back to their
                    // ticket.
                    guardTable.insertOrUpdate(syviRia)
                }
            }

            ticketTable.insertOrUpdate(ticket)
        }
    }

    private fun removeStaleTickets() {
        val oldTickets = ticketTable.realm.where(Ticket::class.java).findAll()

        ticketTable.isStale = false
        guardTable.isStale = false
        // The file store also receives the non-null file entries of the tickets read just before.
        fileTable.setStale(false, oldTickets.mapNotNull { it.file }.toList())
    }

    fun login(onSuccess: (() -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        // Kept for the asynchronous Retrofit callbacks, while the early exits below use the
        // parameters directly.
        this.onSuccess = onSuccess
        this.onError = onError

        try {
            val confirmedTickets = AppGlobals.cache.topicManager.current
            if (confirmedTickets == null) {
                onError?.invoke(IllegalStateException("Response was empty"))
                return
            }

            // The body is a JSON object holding the stored login password, or null when none is
            // stored.
            val body = KeystoreHelper.get("login_password")?.let {
                JSONObject().apply {
                    put("password", it)
                }.toString()
            }
            AppGlobals.cache.matchApiClient.getTickets(this, body)
        } catch (e: Exception) {
            // Errors while building or sending the request go to onError, and the stored fields
            // stay set.
            onError?.invoke(e)
        }
    }

    override fun onFailure(call: Call<TicketWebserviceResponse>, t: Throwable) {
        Log.e("BackendWorker", "fail", t)
        // Clearing after the call means a second failure, for example from the download callback,
        // invokes nothing.
        onError?.invoke(t)
        onError = null
        onSuccess = null
    }

    override fun onResponse(call: Call<TicketWebserviceResponse>, response: Response<TicketWebserviceResponse>) {
        if (response.code() == 403) {
            // The launched work logs out and then reports the failure, and closeTables below runs
            // without waiting for it.
            launch {
                BackendHelper.handleLogout()
                this@TicketParser.onFailure(call, MessageException("JWT invalid, new user login is required."))
            }
            closeTables()
            return
        }

        val body = response.body()
        if (body == null) {
            onFailure(call, IllegalStateException("Response was empty"))
            closeTables()
            return
        }

        // Runs before parseTickets, so it reads the tickets stored before this response.
        removeStaleTickets()

        parseTickets(body.tickets)

        // Runs after the new tickets are written; it empties the ticket and guard stores and
        // deletes the file of each file entry.
        clearTickets()

        downloadTicketFiles(call)

        closeTables()

        AppGlobals.cache.logger.activity?.syncDrawerSelection()
    }
}
