/*
 * Lets a developer type a numeric user id and open that user's profile screen, tagging the visit
 * with the source "developer". A reset button clears the field. Both buttons report the click to
 * Tracker before doing their own work.
 */
package cool.timo.android.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.ActivityDeveloperBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.ui.user.activity.UserDetailActivity

/**
 * Debug screen reached from settings: opens the profile of the user whose id is typed in.
 */
class DeveloperActivity : BaseActivity() {

    private lateinit var binding: ActivityDeveloperBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept in a field because both click listeners read or write its views after onCreate has
        // returned.
        binding = ActivityDeveloperBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.searchTv.setOnClickListener {
            Tracker.onClick(it)
            // A blank or non-numeric id opens nothing.
            UserDetailActivity.start(this, binding.userIdEt.text?.toString()?.trim()?.toLongOrNull(), "developer")
        }
        binding.btnReset.setOnClickListener {
            Tracker.onClick(it)
            // setText(null) empties the field, so the next search reads an empty string and opens
            // nothing.
            binding.userIdEt.setText(null)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeveloperActivity::class.java))
        }
    }
}
