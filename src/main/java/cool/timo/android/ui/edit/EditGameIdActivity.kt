/*
 * Shows a static guide for finding a game ID and sizes its two guide images to the usable screen
 * width, keeping each image's fixed height-to-width ratio.
 */
package cool.timo.android.ui.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cool.timo.android.R
import cool.timo.android.databinding.ActivityEditGameIdBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.screenWidth

class EditGameIdActivity : BaseActivity() {

    private lateinit var mBinding: ActivityEditGameIdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityEditGameIdBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.editGameIdTitle.init(this, resources.getString(R.string.find_mlbb_id_title))

        // Usable width is the screen width minus 38dp converted to pixels.
        val width = screenWidth() - (38 * resources.displayMetrics.density).toInt()
        val h1 = 367
        val w1 = 674
        // Height follows the 367:674 ratio, e.g. a width of 1000 px gives 544 px after truncation.
        mBinding.guideIv1.layoutParams.height = (width * (h1.toDouble() / w1)).toInt()

        val h2 = 352
        val w2 = 674
        mBinding.guideIv2.layoutParams.height = (width * (h2.toDouble() / w2)).toInt()

    }

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.let { ctx ->
                val intent = Intent(ctx, EditGameIdActivity::class.java)
                ctx.startActivity(intent)
            }
        }
    }
}
