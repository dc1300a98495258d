/*
 * Shows a banner carousel of FirstScreenActivityData images. show places the list in the arguments
 * under "data" and the click callback in a field, then onViewCreated reads the list back and
 * closes at once if it is missing or empty. Tapping a banner passes its item to the callback and
 * then closes the dialog, and tapping the root view just closes it.
 */
package cool.timo.android.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import cool.timo.android.databinding.DialogActivitysBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.repository.model.FirstScreenActivityData

/**
 * 活动中心弹窗
 */
class ActivitysDialog: BaseDialogFragment() {

    /**
     * Assigned by show. When it is null, tapping a banner only closes the dialog.
     */
    var onBannerClickListener: ((FirstScreenActivityData)->Unit)? = null
    /**
     * Example: on a 400dp-wide screen the dialog is 305dp wide.
     */
    override fun getDialogWidth(): Int = screenWidth() - dip(95)

    override fun getDimAmount(): Float = 0.6f

    private lateinit var binding: DialogActivitysBinding

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogActivitysBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Key "data" matches the one written in show.
        val activityData = arguments?.getParcelableArrayList<FirstScreenActivityData>("data")
        // A missing or empty list closes the dialog before any listener or banner is set up.
        if(activityData.isNullOrEmpty()){
            tryHide()
            return
        }
        // Tracker.onClick reports the tap to the app-log tracker before the dialog closes.
        binding.root.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }

        binding.bannerView.setIndicator(RectangleIndicator(context))
            .setAdapter(object : BannerImageAdapter<FirstScreenActivityData>(activityData) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: FirstScreenActivityData,
                    position: Int,
                    size: Int
                ) {
                    // Each page shows only the item's bgurl image.
                    holder.imageView.load(data.bgurl)
                }
            })
            .setOnBannerListener(object : OnBannerListener<FirstScreenActivityData> {
                // The callback runs before tryHide, so it still sees the dialog open.
                override fun OnBannerClick(data: FirstScreenActivityData, position: Int) {
                    onBannerClickListener?.invoke(data)
                    tryHide()
                }
            })
    }

    companion object {

        fun show(
            fm: FragmentManager, activityDatas: List<FirstScreenActivityData>?,
            listener: ((FirstScreenActivityData)->Unit)? = null
        ) {
            // Nothing is created or shown for a null or empty list.
            if(activityDatas.isNullOrEmpty()) return

            ActivitysDialog().apply {
                // The list is copied into an ArrayList because putParcelableArrayList accepts only
                // ArrayList.
                val bundle = Bundle().also { it.putParcelableArrayList("data", ArrayList(activityDatas)) }
                arguments = bundle
                // The listener is set before tryShow so it is in place when onViewCreated binds
                // the banner clicks.
                this.onBannerClickListener = listener
                tryShow(fm)
            }
        }
    }
}
