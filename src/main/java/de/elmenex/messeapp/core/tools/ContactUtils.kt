/*
 * Builds an insert-or-edit contact intent from a ContactInfo and reads the device's contacts into
 * searchable ContactEntry objects. On the insert side, launchInsertIntent fills the standard
 * Insert extras and adds a website data row. It then hands over to addPhoto, which may finish
 * asynchronously after a Picasso load, so the intent reaches its consumer only through a callback.
 * On the search side, searchContacts shares one map keyed by contact id across several
 * ContentResolver queries. readNames runs first because it is the only reader that creates
 * entries; the later readers only fill entries that already exist. joinNonBlank is a separate
 * helper that formats an address into lines.
 */
package de.elmenex.messeapp.core.tools

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import app.extensions.displayCountry
import app.models.ContactInfo
import app.res.AppGlobals
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.ByteArrayOutputStream

object ContactUtils {

  private val TAG: String = "ContactUtils"

  private val ownLookupMimeType: String = "vnd.android.cursor_light.item/ownlookup"

  /**
   * Holds each Picasso Target strongly until its load ends, because Picasso keeps only a weak
   * reference to a Target and it could otherwise be collected before a callback fires.
   */
  private val pendingTargets = mutableSetOf<Target>()

  /**
   * Appends a JPEG photo row to the intent's existing DATA list rather than replacing it, so rows
   * put there earlier survive. onDone runs exactly once: at once when url is null, otherwise from
   * the success or failure callback.
   */
  private fun addPhoto(url: String?, intent: Intent, onDone: () -> Unit) {
    url ?: return onDone()
    val fileList = intent.getParcelableArrayListExtra<ContentValues>(ContactsContract.Intents.Insert.DATA)
      ?: ArrayList()
    val contentValues = ContentValues()

    contentValues.put(
      ContactsContract.Data.MIMETYPE,
      ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
    )

    val builder = Picasso.get()
    val target = object : Target {
        override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {
          pendingTargets.remove(this)
          onDone()
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
          val writer = ByteArrayOutputStream()
          // Quality 100 keeps the bitmap at full JPEG quality in the stored bytes.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer)
          val file = writer.toByteArray()

          contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, file)
          fileList.add(contentValues)
          intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, fileList)
          pendingTargets.remove(this)
          onDone()
        }

        override fun onPrepareLoad(drawable: Drawable?) {
        }

      }
    pendingTargets.add(target)
    // OFFLINE skips the network and serves only an already cached image; if none is cached,
    // onBitmapFailed fires and the intent continues without a photo.
    builder.load(url).networkPolicy(NetworkPolicy.OFFLINE).into(target)
  }

  /**
   * Replaces the DATA extra with a fresh one-element list, so it must run before addPhoto, which
   * reads that list and appends to it.
   */
  private fun addWebsite(website: String?, intent: Intent) {
    val contentValues = ContentValues()
    contentValues.put(
      ContactsContract.Data.MIMETYPE,
      ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
    )
    contentValues.put(ContactsContract.CommonDataKinds.Website.URL, website)
    val dataList = java.util.ArrayList<ContentValues>()
    dataList.add(contentValues)
    intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, dataList)
  }

  private fun launchInsertIntent(
    info: ContactInfo,
    onResult: (Intent) -> Unit
  ) {
    // ACTION_INSERT_OR_EDIT lets the user choose between a new contact and adding the values to an
    // existing one.
    val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
    intent.run {
      type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
      // data
      putExtra(ContactsContract.Intents.Insert.NAME, info.name)
      // phone numbers
      putExtra(
        ContactsContract.Intents.Insert.PHONE_TYPE,
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK
      )
      putExtra(ContactsContract.Intents.Insert.PHONE, info.phone)
      putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, info.secondaryPhone)
      // email
      putExtra(
        ContactsContract.Intents.Insert.EMAIL_TYPE,
        ContactsContract.CommonDataKinds.Email.TYPE_WORK
      )
      putExtra(ContactsContract.Intents.Insert.EMAIL, info.email)

      // company
      putExtra(ContactsContract.Intents.Insert.COMPANY, info.company)
      // postal
      putExtra(
        ContactsContract.Intents.Insert.POSTAL_TYPE,
        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
      )
      putExtra(ContactsContract.Intents.Insert.POSTAL, info.postal)

      // website
      addWebsite(info.website, intent)
    }

    // Asks the contacts editor to finish after saving so control returns to the caller.
    intent.putExtra("finishActivityOnSaveCompleted", true)

    // photo
    addPhoto(info.photoUrl, intent) { onResult(intent) }
  }

  /**
   * The activity may be started after this returns, once the photo load completes.
   */
  fun insertContact(
    parentFragment: Fragment,
    contactInfo: ContactInfo,
    requestCode: Int
  ) {
    launchInsertIntent(contactInfo) {
      parentFragment.startActivityForResult(it, requestCode)
    }
  }

  fun searchContacts(context: Context, query: String?): List<ContactEntry> {
    val map = mutableMapOf<String, ContactEntry>()
    val contentResolver = context.contentResolver

    readNames(contentResolver, map)

    readPhones(contentResolver, map, context)
    readEmails(contentResolver, map, context)

    readOrganizations(contentResolver, map)
    readPhotos(contentResolver, map)

    // Keeps only entries with a given or family name and at least one phone number or email.
    var result: List<ContactEntry> = map.values
      .filter {
        it.givenName.isNullOrEmpty().not() || it.familyName.isNullOrEmpty().not()
      }.filter {
        !(it.phones.isEmpty() && it.emails.isEmpty())
      }

    if (!query.isNullOrEmpty()) {
      // Splits on single spaces and drops empty pieces, so "  anna  " yields [anna] and a query of
      // only spaces yields no tokens, which keeps every entry.
      val tokens = query.split(" ").map { token -> token.trim() }.filter { token -> token.isNotEmpty() }
      // Tokens are ORed and matched case-insensitively as substrings: "anna schmidt" keeps an
      // entry with given name "Anna" even if its family name differs.
      result = result.filter {
        tokens.isEmpty() || tokens.any { token ->
          it.givenName?.contains(token, true) == true ||
            it.familyName?.contains(token, true) == true ||
            it.company?.contains(token, true) == true
        }
      }
    }

    return result
  }

  /**
   * Joins the non-blank parts line by line: recipient, street, "postalCode city" and the
   * country shown for the country code. Returns null if nothing is left.
   */
  fun joinNonBlank(
    street: String?,
    city: String?,
    postalCode: String?,
    countryCode: String?,
    separator: String = "\n",
    recipient: String? = null
  ): String? {
    // Null when postal code and city are both blank, so listOfNotNull drops the line instead of
    // leaving an empty one; e.g. street "Hauptstr. 1", postalCode "10115", city "Berlin" and no
    // country give "Hauptstr. 1\n10115 Berlin".
    val cityLine = listOfNotNull(
      postalCode?.takeIf { it.isNotBlank() },
      city?.takeIf { it.isNotBlank() }
    ).takeIf { it.isNotEmpty() }

    val joined = listOfNotNull(
      recipient?.takeIf { it.isNotBlank() },
      street?.takeIf { it.isNotBlank() },
      cityLine?.joinToString(" "),
      countryCode?.displayCountry()
    ).joinToString(separator)

    return joined.takeIf { it.isNotBlank() }
  }

  /**
   * Reads company and title from organization data rows into existing entries only; when a contact
   * has several organization rows, the last row read wins.
   */
  private fun readOrganizations(
    resolver: ContentResolver,
    map: MutableMap<String, ContactEntry>
  ) {
    resolver.query(
      ContactsContract.Data.CONTENT_URI,
      arrayOf("contact_id", "data1", "data4"),
      "mimetype = ?",
      arrayOf("vnd.android.cursor.item/organization"),
      null
    )?.use {
      while (it.moveToNext()) {
        val id = it.getString(it.getColumnIndex("contact_id"))
        val org = it.getString(it.getColumnIndex("data1"))
        val title = it.getString(it.getColumnIndex("data4"))
        map[id]?.apply {
          company = org
          this.title = title
        }
      }
    }
  }

  /**
   * Adds every email row as a pair of localized type label and address. getTypeLabel uses the
   * stored LABEL for custom types. Unlike phones, duplicate addresses are not removed.
   */
  private fun readEmails(
    resolver: ContentResolver,
    map: MutableMap<String, ContactEntry>,
    context: Context
  ) {
    resolver.query(
      ContactsContract.CommonDataKinds.Email.CONTENT_URI,
      arrayOf(
        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
        ContactsContract.CommonDataKinds.Email.ADDRESS,
        ContactsContract.CommonDataKinds.Email.TYPE,
        ContactsContract.CommonDataKinds.Email.LABEL
      ),
      null,
      null,
      null
    )?.use {
      while (it.moveToNext()) {
        val id = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID))
        val displayName =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS))
        val typCode = it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))
        val typLabel = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL))

        map[id]?.emails?.add(
          Pair(
            first = ContactsContract.CommonDataKinds.Email.getTypeLabel(
              context.resources,
              typCode,
              typLabel
            ).toString(),
            second = displayName
          )
        )
      }
    }
  }

  /**
   * Creates one entry per contact id that has a structured-name row; a later name row for the same
   * id overwrites the earlier names.
   */
  private fun readNames(
    resolver: ContentResolver,
    map: MutableMap<String, ContactEntry>
  ) {
    resolver.query(
      ContactsContract.Data.CONTENT_URI,
      arrayOf(
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
      ),
      ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ?",
      arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
      null
    )?.use {
      while (it.moveToNext()) {
        val id = it.getString(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
        val given =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
        val family =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))

        map.getOrPut(id) {
          ContactEntry(id = id)
        }.run {
          givenName = given
          givenName = given
          familyName = family
        }
      }
    }
  }

  private fun readPhones(
    resolver: ContentResolver,
    map: MutableMap<String, ContactEntry>,
    context: Context
  ) {
    val set = mutableSetOf<String>()
    // The selection skips rows whose number is empty, so the second value of every phone pair
    // comes from a non-empty NUMBER.
    resolver.query(
      ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
      arrayOf(
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.TYPE,
        ContactsContract.CommonDataKinds.Phone.LABEL
      ),
      // condition
      "${ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER}>0 AND LENGTH(" +
        "${ContactsContract.CommonDataKinds.Phone.NUMBER})>0",
      // selection Args
      null,
      null
    )?.use {
      while (it.moveToNext()) {
        val id =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
        val normalizedNumber =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER))
        val phone = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
        val typCode = it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
        val typLabel =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))

        // skip numbers already added for this contact
        if (set.add(id + (normalizedNumber ?: phone)).not()) continue

        map[id]?.phones?.add(
          Pair(
            first = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
              context.resources,
              typCode,
              typLabel
            ).toString(),
            second = phone
          )
        )
      }
    }
  }

  /**
   * Stores, for each contact with a PHOTO_ID, the photo sub-URI under that contact's content URI
   * rather than the image bytes.
   */
  private fun readPhotos(
    resolver: ContentResolver,
    map: MutableMap<String, ContactEntry>
  ) {
    resolver.query(
      ContactsContract.Data.CONTENT_URI,
      arrayOf(
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.CommonDataKinds.Photo.PHOTO_ID
      ),
      ContactsContract.CommonDataKinds.Photo.MIMETYPE + " = ?",
      arrayOf(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE),
      null
    )?.use {
      while (it.moveToNext()) {
        val id = it.getString(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
        val photoId =
          it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_ID))
        photoId ?: continue


        val contactUri = ContentUris.withAppendedId(
          ContactsContract.Contacts.CONTENT_URI,
          id.toLong()
        )

        val photoUri = Uri.withAppendedPath(
          contactUri,
          ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
        )

        map[id]?.photoUri = photoUri
      }
    }
  }

  /**
   * Collects one contact's data across the read passes. phones and emails hold pairs of localized
   * type label and value, and are appended to as rows are read.
   */
  class ContactEntry(
    val id: String
  ) {
    var givenName: String? = null
    var familyName: String? = null

    val phones: MutableList<Pair<String, String?>> = mutableListOf()
    val emails: MutableList<Pair<String, String?>> = mutableListOf()

    var photoUri: Uri? = null

    var company: String? = null
    var title: String? = null
  }

}
