/*
 * Asks how the child's account is to be handled and carries an optional action string from
 * openThis through the intent to the screens opened next. onCreate inflates the layout, then hands
 * the title and three click listeners to separate classes, each listener getting a 500 ms interval
 * and this activity. Those classes read action and binding back from here, which is why both can
 * be reached from outside the class. The screen stays open until the account module reports a
 * relation with closeActivity set and a resource equal to this action.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.parent.module.mine.databinding.ParentMineConsultRelationBinding
import com.p2m.core.P2M

/**
 * Asks the parent whether the child has an account: "yes" relates that account, "no" registers a
 * child (the action handed on to both), the introduction icon shows the guide. A child bound or
 * related with that action closes it.
 */
class ConsultRelationActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity?, action: String? = null) {
            // A null activity is ignored without error, so callers may pass whatever activity they
            // hold.
            activity ?: return
            activity.startActivity(
                Intent(activity, ConsultRelationActivity::class.java).putExtra("action", action)
            )
        }
    }

    internal lateinit var binding: ParentMineConsultRelationBinding

    /**
     * Read from the intent on every access rather than stored, so it always matches the extra the
     * screen was started with.
     */
    val action: String? get() = intent.getStringExtra("action")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineConsultRelationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI(ConsultRelationActivityInitTitleLayoutClosure(this))
        binding.rlAccountYes.setOnClickListener(ConsultRelationActivityInitBindInlinedSetOnClickListener2Closure1(500, this))
        binding.rlAccountNo.setOnClickListener(ConsultRelationActivityInitBindInlinedSetOnClickListener2Closure2(500, this))
        binding.ivIndroduce.setOnClickListener(ConsultRelationActivityInitBindInlinedSetOnClickListener2Closure3(500, this))
        // Observed with this activity as lifecycle owner, so the observer goes away with the
        // screen.
        P2M.eventOf(CommonAccount::class.java).relationChildEvent.observeNoSticky(this) {
            // A null action is compared as an empty string, so a screen opened without an action
            // closes on an event whose resource is empty.
            if (it.closeActivity && it.resource == action.orEmpty()) finish()
        }
    }
}
