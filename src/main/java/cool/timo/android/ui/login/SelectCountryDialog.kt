/*
 * Shows the country list from CountryHelper in a bottom-anchored dialog and marks the country
 * passed in as the current selection. The show function stores that country in the arguments under
 * "data" and keeps the callback in a field. onViewCreated reads the country back and builds the
 * adapter from it. Tapping a row calls the callback with that country and then hides the dialog.
 */
package cool.timo.android.ui.login

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import cool.timo.android.R
import cool.timo.android.databinding.DialogSelectCountryBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.CountryHelper
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenHeight
import cool.timo.android.repository.model.Country
import cool.timo.android.ui.login.adapter.SelectCountryAdapter

class SelectCountryDialog : BaseDialogFragment() {

    private lateinit var binding: DialogSelectCountryBinding
    private var countryAdapter: SelectCountryAdapter? = null
    /**
     * Set only by show; if it is null, a tap just hides the dialog.
     */
    private var onSelectedListener: ((Country) -> Unit)? = null

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogSelectCountryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the same "data" key that show writes; it may be null when no country was chosen
        // yet.
        val country = arguments?.getParcelable<Country>("data")
        val dataList = CountryHelper.getInstance().countryList
        countryAdapter = SelectCountryAdapter(country).apply {
            // Fills the adapter with the full country list through setDataSilently before the
            // adapter is attached to the RecyclerView.
            setDataSilently(dataList)
            setOnItemClickListener { c, _ ->
                onSelectedListener?.invoke(c)
                tryHide()
            }
        }

        binding.rvCountry.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = countryAdapter
        }
    }

    /**
     * The dialog is 153 dp shorter than the screen. For example, a 2000 px screen where dip(153)
     * gives 459 yields 1541.
     */
    override fun getDialogHeight(): Int {
        return screenHeight() - dip(153)
    }

    /**
     * Bottom gravity, with the bottom-sheet theme and bottom-in animation, makes the dialog slide
     * up from the screen edge.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getTheme(): Int = R.style.TimoBottomSheetDialogTheme

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun isCanceledOnTouchOutside() = true

    companion object {
        /**
         * The callback must be supplied here, because no other code shown sets onSelectedListener.
         */
        fun show(fm: FragmentManager, selectedCountry: Country?, onSelectedListener: ((Country) -> Unit)) {
            val dialog = SelectCountryDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", selectedCountry)
            dialog.arguments = bundle
            dialog.onSelectedListener = onSelectedListener
            dialog.tryShow(fm)
        }
    }
}
