/*
 * Shows a bottom-sheet dialog where the user picks a room mode and a set of levels, and optionally
 * a gender filter, then passes the choice to a callback. Callers go through show, which packs the
 * initial mode, levels and gender settings into the fragment arguments and attaches the listener.
 * onViewCreated reads those arguments, sets up the gender row, and fills the selection view once
 * the room template arrives from GlobalConfigsHelper. The chosen gender lives in selectGenderType
 * and is updated only through changeSelectGender. Confirming invokes the listener with the
 * selection view's current state and closes the dialog.
 */
package cool.timo.android.ui.room.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogSelectModeAndLevelBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.RoomLevel

class SelectModeAndLevelDialog : BaseDialogFragment() {

    companion object {
        private const val SHOW_GENDER = "show_gender"
        private const val SELECTED_GENDER = "selected_gender"

        fun show(
            fm: FragmentManager,
            selectedMode: String,
            selectLevels: List<RoomLevel>?,
            showGender: Boolean = false,
            selectGender: Int = 0,
            listener: ((String, List<RoomLevel>, GenderType?) -> Unit)?
        ) {
            val dialog = SelectModeAndLevelDialog()
            val bundle = Bundle()
            bundle.putString("mode", selectedMode)
            // The safe cast stores null when the list given is not an ArrayList, so any other List
            // type arrives with no preselected levels.
            bundle.putParcelableArrayList("data", selectLevels as? ArrayList<RoomLevel>)
            bundle.putBoolean(SHOW_GENDER, showGender)
            bundle.putInt(SELECTED_GENDER, selectGender)
            dialog.arguments = bundle
            dialog.onConfirmListener = listener
            dialog.tryShow(fm)
        }
    }

    private lateinit var binding: DialogSelectModeAndLevelBinding

    /**
     * This is set only by show and is not kept in the arguments, so a dialog the framework
     * rebuilds has no listener and confirm just closes it.
     */
    private var onConfirmListener: ((String, List<RoomLevel>, GenderType?) -> Unit)? = null
    private var showGender = false
    /**
     * Both fonts are loaded from the application context when the fragment is constructed, before
     * any view exists, and may be null.
     */
    val boldFont: Typeface? =
        ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
    val mediumFont: Typeface? =
        ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)
    /**
     * Holds the gender the user last picked. It is read only on confirm, and only when showGender
     * is true.
     */
    private var selectGenderType = GenderType.UNKNOWN

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = DialogSelectModeAndLevelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isTransparentNavigationBar(): Boolean {
        return true
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments this stays 0, which changeSelectGender treats as the unlimited option.
        var selectGender = 0
        arguments?.let {
            showGender = it.getBoolean(SHOW_GENDER)
            selectGender = it.getInt(SELECTED_GENDER)
        }
        if (showGender) {
            binding.tvTitle.setText(R.string.filter_label)
            binding.tvGender.visibility = View.VISIBLE
            binding.layoutSelectGender.visibility = View.VISIBLE
            // This is posted so it runs after layout, when layoutMale.left and layoutFemale.left
            // have real positions for smoothScrollTo.
            binding.root.post {
                changeSelectGender(selectGender)
            }

            binding.tvGenderUnlimited.setOnClickListener {
                Tracker.onClick(it)
                changeSelectGender(GenderType.UNKNOWN.i!!)
            }
            binding.layoutMale.setOnClickListener {
                Tracker.onClick(it)
                changeSelectGender(GenderType.MALE.i!!)
            }
            binding.layoutFemale.setOnClickListener {
                Tracker.onClick(it)
                changeSelectGender(GenderType.FEMALE.i!!)
            }
        } else {
            binding.tvTitle.setText(R.string.mode_and_level_label)
            binding.tvGender.visibility = View.GONE
            binding.layoutSelectGender.visibility = View.GONE
        }

        GlobalConfigsHelper.getInstance()
            .fetchCreateRoomTemplate()
            .observe(viewLifecycleOwner) {
                when (it) {
                    is ApiResult.Success -> {
                        // A failed fetch, a missing template or an empty level list all give 0
                        // here, and the selection view is then left without data.
                        val size = it.data?.game?.levels?.size ?: 0
                        if (size > 0) {
                            // The mode falls back to "any" when no mode was passed. The template
                            // levels are copied into a mutable list before being handed over.
                            binding.selectView.setData(
                                0, arguments?.getString("mode") ?: "any",
                                it.data!!.game!!.levels!!.toMutableList(),
                                arguments?.getStringArrayList("data") as? MutableList<RoomLevel>
                            )
                        }
                    }
                    else -> {}
                }
            }

        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }

        // The selection view decides when a selection is valid, and this keeps the confirm button
        // enabled only while it reports true.
        binding.selectView.onConfirmEnabledListener = {
            binding.btnConfirm.isEnabled = it
        }

        binding.btnConfirm.setOnClickListener {
            Tracker.onClick(it)
            // The gender argument is null unless the gender row is shown and a specific gender is
            // picked. For example, showGender true with MALE sends MALE, while showGender true
            // with UNKNOWN sends null.
            onConfirmListener?.invoke(
                binding.selectView.selectMode,
                binding.selectView.selectedLevels ?: emptyList(),
                if (showGender && selectGenderType != GenderType.UNKNOWN) selectGenderType else null
            )
            tryHide()
        }
    }

    /**
     * Code 1 selects male, code 2 selects female, and any other value selects the unlimited
     * option. Each branch scrolls the row to the chosen item, bolds its label, sets the selected
     * flags so exactly one option is marked, and records the choice in selectGenderType.
     */
    private fun changeSelectGender(gender: Int) {
        when (gender) {
            1 -> {
                binding.layoutSelectGender.smoothScrollTo(binding.layoutMale.left, 0)
                binding.tvMale.isSelected = true
                binding.tvFemale.isSelected = false
                binding.tvMale.typeface = boldFont
                binding.tvFemale.typeface = mediumFont
                binding.tvGenderUnlimited.typeface = mediumFont
                selectGenderType = GenderType.MALE
                binding.layoutMale.isSelected = true
                binding.tvGenderUnlimited.isSelected = false
                binding.layoutFemale.isSelected = false
            }
            2 -> {
                binding.layoutSelectGender.smoothScrollTo(binding.layoutFemale.left, 0)
                binding.tvMale.isSelected = false
                binding.tvFemale.isSelected = true
                binding.tvMale.typeface = mediumFont
                binding.tvFemale.typeface = boldFont
                binding.tvGenderUnlimited.typeface = mediumFont
                selectGenderType = GenderType.FEMALE
                binding.layoutFemale.isSelected = true
                binding.tvGenderUnlimited.isSelected = false
                binding.layoutMale.isSelected = false
            }
            else -> {
                // Unlimited is the first item in the row, so this scrolls back to the start.
                binding.layoutSelectGender.smoothScrollTo(0, 0)
                binding.tvMale.isSelected = false
                binding.tvFemale.isSelected = false
                binding.tvMale.typeface = mediumFont
                binding.tvFemale.typeface = mediumFont
                binding.tvGenderUnlimited.typeface = boldFont
                selectGenderType = GenderType.UNKNOWN
                binding.tvGenderUnlimited.isSelected = true
                binding.layoutFemale.isSelected = false
                binding.layoutMale.isSelected = false
            }
        }
    }
}
