/*
 * Lets the user scan an NFC tag and returns the first line of the tag's first text record to the
 * calling activity, or returns a logout request chosen from the menu. onCreate closes the screen
 * when the device has no NFC feature and otherwise keeps the adapter. onResumeFragments and
 * onPause turn foreground dispatch on and off, so that tags reach onNewIntent while the screen is
 * in front. onNewIntent passes the intent to getStringData, which decodes the record payload with
 * the string extension, and it finishes with a result only when text was found.
 */
package com.renbedor.android.widgets

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.renbedor.android.R
import com.renbedor.android.util.BaseActivity

class NfcReaderActivity : BaseActivity() {

    /**
     * Null when no adapter was obtained. Every use goes through a safe call, so in that case
     * dispatch is simply never enabled.
     */
    private var nfcAdapter: NfcAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_nfc_reader)

        val packageManager: PackageManager = this.packageManager
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            finish()
        } else {
            try {
                // a missing adapter is reported through the error dialog below
                nfcAdapter = NfcAdapter.getDefaultAdapter(this)
                    ?: throw UninitializedPropertyAccessException("lateinit property nfcAdapter has not been initialized")
            } catch (e: Exception) {
                e.printStackTrace()
                val mDialog = AlertDialog.Builder(this)
                mDialog.setTitle("NFC Error").setMessage("Error encounter while trying to access nfc reader. ")
                    .setPositiveButton("OK") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        // The activity closes only when OK is pressed, so the error stays on
                        // screen until the user acknowledges it.
                        finish()
                    }
                mDialog.create().show()
            }
        }

        setupToolbar("NFC Reader", null, true)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // SINGLE_TOP makes the system deliver the tag to this same instance through onNewIntent.
        // The intent is mutable so the system can add the tag extras to it.
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )
        val filters = arrayOf(IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED))
        // Each inner array is one tech list, so a tag matches if it supports either Ndef or
        // NdefFormatable.
        val ss: Array<Array<String>> = arrayOf(
            arrayOf(Ndef::class.java.name), arrayOf(
                NdefFormatable::class.java.name
            )
        )

        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, filters, ss)
    }

    override fun onPause() {
        super.onPause()

        // Dispatch must be turned off before the activity leaves the foreground. onResumeFragments
        // turns it back on.
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the first line of the text is returned. A tag with no text record leaves the screen
        // open for another scan.
        val data = getStringData(intent)?.get(0)
        data?.let {
            val returnIntent = Intent()
            returnIntent.putExtra("nfc_result", it)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    private fun getStringData(intent: Intent): Array<String>? {
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED
            || intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED
        ) {
            // Ndef.get gives null for a tag without NDEF support, and cachedNdefMessage is null
            // for an empty tag. Both cases fall through to the null result.
            val ndef = Ndef.get(intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG))
            if (ndef != null) {
                ndef.cachedNdefMessage?.records?.forEach {
                    // Only the first well-known text record is used, and any later records are
                    // ignored.
                    if (it.tnf == NdefRecord.TNF_WELL_KNOWN && it.type.contentEquals(NdefRecord.RTD_TEXT)) {
                        return makeReadableArray(it.string())
                    }
                }
            }
        }
        return null
    }

    private fun makeReadableArray(data: String): Array<String> {
        return data.split("\n").toTypedArray()
    }

    fun NdefRecord.string() = payload.run {
        // The status byte's bit 7 selects the encoding and its bits 0 to 5 give the language code
        // length. For the payload 0x02 'e' 'n' 'H' 'i', the encoding is UTF-8 and the length is 2,
        // so decoding starts at offset 3 and reads 2 bytes, giving "Hi".
        val textEncoding = if ((get(0).toInt() and 128) == 0) Charsets.UTF_8 else Charsets.UTF_16
        val languageSize = get(0).toInt() and 63
        String(this, languageSize + 1, size - languageSize - 1, textEncoding)
    }

    private fun logOut() {
        val intent = Intent()
        intent.putExtra("do_log_out", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.logout_from_visit_menu, menu)
        // The logout item is shown only when the launching intent sets show_log_out to true.
        menu!!.findItem(R.id.log_out_from_visit).isVisible = intent.getBooleanExtra("show_log_out", false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.log_out_from_visit) logOut()
        // Returns true for every item, so no selection is passed on to the superclass.
        return true
    }
}
