/*
 * Shows the user center tab. It inflates its binding in onCreateView and, once the view exists,
 * puts a UserDetailFragment made for the main screen into containerLayout through the child
 * fragment manager.
 */
package cool.timo.android.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cool.timo.android.R
import cool.timo.android.databinding.FragmentUserCenterBinding
import cool.timo.android.ui.user.fragment.UserDetailFragment

class UserCenterFragment : MainBaseFragment() {

    lateinit var binding: FragmentUserCenterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserCenterBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace removes any child already in the container, so each new view holds one detail
        // fragment. commitNowAllowingStateLoss runs the change at once, even after state has been
        // saved.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.containerLayout, UserDetailFragment.newInstance(isInMain = true))
        transaction.commitNowAllowingStateLoss()
    }

}
