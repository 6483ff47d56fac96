/*
 * Gives stock-out screens an EventBus subscription for their whole lifetime and a back button
 * wired whenever content is set.
 */
package rs.dhb.manager.business.outstock.activity

import android.os.Bundle
import android.view.View
import com.rs.dhb.R
import com.rs.dhb.base.activity.DHBActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rs.dhb.manager.business.common.model.event.PageRefreshEvent

/** Base of the stock-out screens: EventBus registration and the title bar's back button. */
open class MOutStockFrameActivity : DHBActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the screen only while it
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Runs after each setContentView; a layout without tv_back is skipped.
        findViewById<View>(R.id.tv_back)?.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus rejects registering a class with no subscriber method, so this empty handler keeps
     * register working; subclasses override it to react.
     */
    @Subscribe
    open fun onEvent(event: PageRefreshEvent) {
    }
}
