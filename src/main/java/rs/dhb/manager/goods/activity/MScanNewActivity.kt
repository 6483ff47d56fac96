package rs.dhb.manager.goods.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.rs.dhb.R
import com.rs.dhb.base.activity.DHBActivity
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity

/** Barcode entry (the scanner is a device): the typed code opens the goods search with that keyword. */
class MScanNewActivity : DHBActivity() {

    companion object {
        const val KEYWORDS = "keywords"

        /** Keeps the caller's extras (the customer) for the search. */
        @JvmStatic
        fun start(activity: Activity) =
            activity.startActivity(Intent(activity, MScanNewActivity::class.java).putExtras(activity.intent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_scan_new)
        findViewById<android.view.View>(R.id.scanConfirmTv).setOnClickListener {
            val code = findViewById<EditText>(R.id.scanCodeEt).text.toString().trim()
            // A blank code after trimming is ignored and the screen stays open.
            if (code.isEmpty()) return@setOnClickListener
            // CLEAR_TOP means a search screen already in the task is reused, the screens above it
            // are closed, and the new keyword reaches it.
            startActivity(Intent(this, MOnLineGoodsSearchActivity::class.java).putExtras(intent)
                .putExtra(KEYWORDS, code).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            // This finishes so that Back from the search does not return to the entry screen.
            finish()
        }
    }
}
