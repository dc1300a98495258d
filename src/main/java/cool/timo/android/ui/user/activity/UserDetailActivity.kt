/*
 * Shows one user's details by hosting a UserDetailFragment. start launches the activity with a
 * user id and a source tag. onCreate takes both values from saved state if there is any, otherwise
 * from the launch extras, and passes them to the fragment it places in containerLayout.
 * onSaveInstanceState writes them back under the same keys, so a recreated activity shows the same
 * user.
 */
package cool.timo.android.ui.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cool.timo.android.R
import cool.timo.android.databinding.ActivityUserDetailBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.ui.user.fragment.UserDetailFragment

class UserDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, userId: Long?,source: String) {
            // A null userId launches nothing and raises no error.
            if (userId != null) {
                val intent = Intent(context, UserDetailActivity::class.java)
                intent.putExtra("param_user_id",userId)
                intent.putExtra("source",source)
                context.startActivity(intent)
            }
        }
    }

    private var userId: Long = 0
    private var source : String ?= null
    private lateinit var mBinding: ActivityUserDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the Intent extras; if neither has the keys, userId stays
        // 0 and source stays null.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("param_user_id")
            source = savedInstanceState.getString("source")
        } else {
            intent.extras?.let {
                userId = it.getLong("param_user_id")
                source = it.getString("source")
            }
        }
        mBinding = ActivityUserDetailBinding.inflate(layoutInflater);
        setContentView(mBinding.root)
        val transaction = supportFragmentManager.beginTransaction()
        // replace also drops any fragment the system restored into the container, and
        // commitNowAllowingStateLoss runs the change at once even after state was saved.
        transaction.replace(R.id.containerLayout,
            UserDetailFragment.newInstance(this.userId,source = source))
                .commitNowAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("param_user_id", userId)
        // source is only stored when non-null, so after a restore getString gives null again.
        source?.let {
            outState.putString("source",it)
        }
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }
}
