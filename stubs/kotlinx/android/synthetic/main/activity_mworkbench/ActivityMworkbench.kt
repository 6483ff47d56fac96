// Stands in for the removed Kotlin Android Extensions plugin (kotlinx synthetic views of activity_mworkbench).
package kotlinx.android.synthetic.main.activity_mworkbench

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R

/**
 * Looks the view up again on every access, while the plugin cached it per activity.
 */
val Activity.tvBack: TextView get() = findViewById(R.id.tvBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvRight: TextView get() = findViewById(R.id.tvRight)
val Activity.tvEdit: TextView get() = findViewById(R.id.tvEdit)
val Activity.llCommonlyUsedShow: View get() = findViewById(R.id.llCommonlyUsedShow)
val Activity.llCommonlyUsedEdit: View get() = findViewById(R.id.llCommonlyUsedEdit)
val Activity.recyCommonlyUsedShow: RecyclerView get() = findViewById(R.id.recyCommonlyUsedShow)
val Activity.recyCommonlyUsedEdit: RecyclerView get() = findViewById(R.id.recyCommonlyUsedEdit)
val Activity.rvAllFunction: RecyclerView get() = findViewById(R.id.rvAllFunction)
