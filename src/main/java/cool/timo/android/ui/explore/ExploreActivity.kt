/*
 * Hosts an ExploreFragment in the container under a title bar whose text stays hidden until the
 * fragment's callback asks for it. The companion start helper opens the screen and logs the entry
 * source.
 */
package cool.timo.android.ui.explore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cool.timo.android.R
import cool.timo.android.databinding.ActivityExploreBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseActivity
import kotlin.LazyThreadSafetyMode

class ExploreActivity : BaseActivity() {

    private val binding: ActivityExploreBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityExploreBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.title.init(this, getString(R.string.find_playmate_label))


        // INVISIBLE keeps the title's layout space, so the fragment callback can toggle it without
        // shifting the bar.
        binding.title.titleView.visibility = View.INVISIBLE
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            ExploreFragment.newInstance(false) { show ->
                binding.title.titleView.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }).commitNowAllowingStateLoss()
    }

    companion object {
        fun start(context: Context?, source: String?) {
            // A null context does nothing at all. A null source still launches the screen but
            // skips logging.
            context?.run {
                val intent = Intent(context, ExploreActivity::class.java)
                startActivity(intent)
                source?.let {
                    LoggerUtils.enterExplorePage(source)
                }
            }
        }
    }
}
