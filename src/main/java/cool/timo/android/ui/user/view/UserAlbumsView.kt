/*
 * Shows a user's album images as a square, full-width swipeable banner, with a page indicator only
 * when there is more than one image. setUserInfo pulls the backgrounds and gender out of a
 * UserInfo and passes them to setUserAlbums. setUserAlbums installs a new BannerAdapter on each
 * call. A null or empty list falls back to a single gender-specific placeholder album. Each page
 * is an ImageView filled by Glide, and a tap on any page is forwarded to performClick on this
 * whole view.
 */
package cool.timo.android.ui.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import cool.timo.android.R
import cool.timo.android.databinding.ViewUserAlbumsBinding
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.UserAlbum
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.UserProfile

class UserAlbumsView : ConstraintLayout {

    /**
     * Placeholder entries have id -1, an empty url and a drawable id, so instantiateItem takes its
     * placeholder-only branch for them.
     */
    private val maleEmptyList = mutableListOf(UserAlbum(-1L, "", 0, R.drawable.placeholder_album_male))
    private val femaleEmptyList = mutableListOf(UserAlbum(-1L, "", 0, R.drawable.placeholder_album_female))

    /**
     * Inflated with this view as the parent, so the layout's children live directly inside this
     * ConstraintLayout; the binding is public so callers can reach its views.
     */
    val binding: ViewUserAlbumsBinding =
        ViewUserAlbumsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Page taps run performClick, so a click listener set on UserAlbumsView itself receives them.
     */
    private val itemClick: (() -> Unit) = {
        performClick()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val screenWidth = screenWidth()
        // The height equals the screen width, which makes the banner square; for example, a 1080
        // px wide screen gives 1080 x 1080.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth)
        binding.bannerView.layoutParams.height = screenWidth
    }

    fun setUserInfo(userInfo: UserInfo?) {
        // A null userInfo leaves the current adapter and indicator untouched.
        if (userInfo != null) {
            val backgrounds = userInfo.backgrounds
            val userProfile: UserProfile? = userInfo.userProfile
            // A null profile counts as not male, so the female placeholder is used, unlike the
            // default isMale = true of setUserAlbums.
            val isMale = userProfile != null && userProfile.gender == GenderType.MALE.i
            setUserAlbums(backgrounds, isMale)
        }
    }

    fun setEditVisible(isVisible: Boolean) {
        binding.tvEditPhoto.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setUserAlbums(list: List<UserAlbum>?, isMale: Boolean = true) {
        if (list.isNullOrEmpty()) {
            binding.bannerView.adapter = BannerAdapter(if (isMale) maleEmptyList else femaleEmptyList, itemClick)
            binding.indicatorView.visibility = View.GONE
            return
        }
        binding.bannerView.adapter = BannerAdapter(list, itemClick)
        // The indicator appears only for two or more pages, sized to the list and starting at the
        // pager's current item.
        if (list.size > 1) {
            binding.indicatorView.visibility = View.VISIBLE
            binding.indicatorView.setSelectedPosition(binding.bannerView.currentItem)
            binding.indicatorView.setCount(list.size)
            binding.bannerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    binding.indicatorView.setSelectedPosition(position)
                }

            })
        } else {
            binding.indicatorView.visibility = View.GONE
        }
    }

    private class BannerAdapter(var list: List<UserAlbum>?, var itemClick: (() -> Unit)) : PagerAdapter() {
        /**
         * Returns 0 for a null or empty list, so the pager shows no pages.
         */
        override fun getCount(): Int = if (list.isNullOrEmpty()) 0 else list!!.size

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The page object returned by instantiateItem is the ImageView itself, so an identity
            // comparison is enough.
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(container.context)
            val item = list?.getOrNull(position)
            // With no url, only the drawable is loaded; otherwise the url is loaded and the
            // drawable serves as the error fallback.
            if (item?.url.isNullOrEmpty()) {
                Glide.with(container.context).load(item?.placeholderId).centerCrop().into(view)
            } else {
                Glide.with(container.context).load(item?.url).centerCrop().error(item?.placeholderId).into(view)
            }
            view.setOnClickListener{
                itemClick.invoke()
            }
            container.addView(view, 0)
            return view
        }
    }
}
