package cool.timo.android.ui.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import cool.timo.android.databinding.ActivitySimpleVideoBinding
import cool.timo.android.inner.base.BaseActivity

class SimpleVideoActivity: BaseActivity() {

    private lateinit var binding: ActivitySimpleVideoBinding
    private var url: String? = null

    companion object {
        fun start(context: Context, url: String?) {
            val intent = Intent(context, SimpleVideoActivity::class.java)
            intent.putExtra("data", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent?.getStringExtra("data")
        // Inflated before the empty-url check, so binding is set when finish() leads to onPause
        // and onDestroy, which both use it.
        binding = ActivitySimpleVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (url.isNullOrEmpty()) {
            finish()
            return
        }

        binding.imgClose.setOnClickListener {
            finish()
        }

        val gsyVideoOption = GSYVideoOptionBuilder()
        val player = binding.player
        gsyVideoOption.setIsTouchWiget(false)
            .setUrl("file://$url")
            .setCacheWithPlay(false)
            .setRotateViewAuto(false)
            .setLooping(true)
            .setLockLand(false)
            .setPlayTag("SimpleVideoActivity")
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setPlayPosition(0)
            .setSeekOnStart(0)
            .setNeedShowWifiTip(false)
            .build(player)

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        player.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        binding.player.currentPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.player.currentPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's resources when the activity is destroyed, including the
        // early-finish case where playback never started.
        binding.player.currentPlayer.release()
    }

    override fun getStateBarSpaceView(): View? =
        binding.spaceView

    override fun isTransparentStatusBar(): Boolean {
        return true
    }
}
