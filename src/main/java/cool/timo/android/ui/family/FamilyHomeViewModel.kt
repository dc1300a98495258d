/*
 * Backs a family home page: the family id and source come from saved state, and network calls fill
 * LiveData with the family details and room list. Every request except checkJoin shares one
 * loading listener that drives loadingLiveData. After a leave, kick, role change or info edit, the
 * cached FamilyHomeInfo object is changed in place. Where the code then assigns it back to the
 * LiveData, observers refresh.
 */
package cool.timo.android.ui.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cool.timo.android.R
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.showSuccessToast

class FamilyHomeViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Set after the first successful load that has a family, so the enter-page log is sent at most
     * once per ViewModel even if loadFamilyInfo runs again.
     */
    var uploadEvent = false

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Passed to every request here except checkJoin, so those requests all drive the same
     * loadingLiveData.
     */
    private val loadingListener = object : LoadingListener {
        override fun showLoading() {
            loadingLiveData.value = true
        }

        override fun hideLoading() {
            loadingLiveData.value = false
        }
    }

    /**
     * A missing key falls back to an empty string, and that value is sent as is in every request
     * below.
     */
    val familyId: String = savedStateHandle.get<String>("data") ?: ""
    val source: String = savedStateHandle.get<String>("source") ?: ""

    private val _familyHomeInfo: MutableLiveData<FamilyHomeInfo?> = MutableLiveData()
    var familyHomeInfo: LiveData<FamilyHomeInfo?> = _familyHomeInfo

    private val _familyRoomResponse: MutableLiveData<FamilyRoomsResponse?> = MutableLiveData()
    var familyRoomResponse: LiveData<FamilyRoomsResponse?> = _familyRoomResponse

    fun loadFamilyInfo() {
        sendHttpRequestOnCallBack(viewModelScope, {
            getFamilyHomeInfo(familyId)
        }, loadingListener = loadingListener) {
            setOnSucceed {
                _familyHomeInfo.value = it
                val tem = it?.family
                if (tem != null && !uploadEvent) {
                    LoggerUtils.enterFamilyPage(familyId, tem.userId?.toString(), source)
                    uploadEvent = true
                }
            }

            // Error and failure both post null, so observers see the same value as for a null
            // success body.
            setOnError {
                _familyHomeInfo.value = null
            }

            setOnFailed { _, _, _ ->
                _familyHomeInfo.value = null
            }
        }
    }

    fun loadFamilyRooms() {
        sendHttpRequestOnCallBack(viewModelScope, {
            getFamilyRooms(familyId)
        }, loadingListener = loadingListener) {
            setOnSucceed {
                _familyRoomResponse.value = it
            }

            setOnError {
                _familyRoomResponse.value = null
            }

            setOnFailed { _, _, _ ->
                _familyRoomResponse.value = null
            }
        }
    }

    /**
     * 更改家族详情页中向家族申请加入
     */
    fun changeJoinFamilyState() {
        // With nothing loaded yet the call is ignored; the object is changed in place and assigned
        // back so observers are notified.
        val tem = _familyHomeInfo.value ?: return
        tem.family?.state = "apply"
        _familyHomeInfo.value = tem
    }

    fun outFamily(onSuccess: (() -> Unit)? = null) {
        val map = mutableMapOf("familyId" to familyId)

        // Read before the request, so the member search below compares against the user who was
        // current when leaving started.
        val currentUserId = CurrentUserHelper.getCurrentUserId()

        sendHttpRequestOnCallBack(viewModelScope, {
            outFamily(map)
        }, loadingListener = loadingListener) {
            setOnSucceed {
                // 显示退出家族成功的toast
                showSuccessToast(R.string.leave_family_success_toast)
                // 退出家族成功就清空用户的公会信息
                CurrentUserHelper.updateFamilyInfo(null)
                val family = familyHomeInfo.value?.family
                LoggerUtils.leaveFamilySuccess(familyId, family?.userId?.toString(), "user_leave")

                // If no info was loaded, the toast, cleared family info and log still happen, but
                // the local update and onSuccess are skipped.
                val fullyData = _familyHomeInfo.value ?: return@setOnSucceed

                family?.apply {
                    this.state = "noApply"
                    // Null counts as 0 and the result is clamped, so null or 0 stays 0 and 5
                    // becomes 4.
                    this.num = maxOf(0, (num ?: 0) - 1)
                }

                // 从成员列表中移除当前用户
                val userList = fullyData.familyUserVoList
                // indexOfFirst gives -1 when no member matches, and a null list also maps to -1
                // through the elvis, so nothing is removed in either case.
                val removeIndex = userList?.indexOfFirst {
                    val userId = it.userId
                    userId != null && currentUserId == userId
                } ?: -1
                if (removeIndex >= 0) {
                    fullyData.familyUserVoList?.removeAt(removeIndex)
                }
                _familyHomeInfo.value = fullyData

                onSuccess?.invoke()
            }
        }
    }

    fun reportFamily(reportId: Int, reason: String) {
        val family = ReportFamily(reportId, familyId, reason)
        sendHttpRequestOnCallBack(viewModelScope, {
            reportFamily(family)
        }, loadingListener = loadingListener) {
            setOnSucceed {
                showSuccessToast(R.string.thank_report_review_toast)
            }
        }
    }

    fun removeMember(user: FamilyUserInfo, onSuccess: (() -> Unit)? = null) {
        val kick = KickMemberBody(familyId, user.userId)
        sendHttpRequestOnCallBack(viewModelScope, {
            kickFamilyMember(kick)
        }, loadingListener = loadingListener) {
            setOnSucceed {
                // The count is changed on the cached object without assigning it back, so
                // familyHomeInfo observers get no new value from this step.
                val family = familyHomeInfo.value?.family
                family?.apply {
                    this.num = maxOf((this.num ?: 0) - 1, 0)
                }
                onSuccess?.invoke()
                LoggerUtils.leaveFamilySuccess(familyId, family?.userId?.toString(), "owner_remove")
                showSuccessToast(getString(R.string.user_have_removed_family_toast, user.nick))
            }
        }
    }

    /**
     * 修改家族成员的角色
     *
     * @param user  需要更改角色的族员信息
     * @param targetRole 将要改为的角色
     * @param onSuccess 更改成功的回调
     */
    fun changeUserRole(user: FamilyUserInfo, targetRole: Int, onSuccess: (() -> Unit)? = null) {
        val changeRoleBody = ChangeFamilyRole(familyId, user.userId, targetRole)
        sendHttpRequestOnCallBack(viewModelScope, {
            changeFamilyMemberRole(changeRoleBody)
        }, loadingListener = loadingListener) {
            setOnSucceed {
                // The role is written onto the caller's object before onSuccess runs, so the
                // callback already sees the new role.
                user.role = targetRole
                onSuccess?.invoke()
                // Only roles 2 and 5 have a message; any other role passes null to
                // showSuccessToast.
                val tips = when (targetRole) {
                    2 -> getString(R.string.set_as_admin_toast, user.nick)
                    5 -> getString(R.string.set_as_member_toast, user.nick)
                    else -> null
                }
                showSuccessToast(tips)
            }
        }
    }

    fun isCurrentFamilyOwner(): Boolean {
        // Requires the viewer's familyUser to belong to this family and to report ownership; with
        // no familyUser the second check falls back to false.
        return familyHomeInfo.value?.family?.id == familyHomeInfo.value?.familyUser?.familyId &&
                (familyHomeInfo.value?.familyUser?.isFamilyOwner() ?: false)
    }

    fun changeFamilyInfo(info: FamilyInfo) {
        // Updates for a different family id are ignored, and so are updates made before any info
        // was loaded.
        if (familyId != info.id) return
        val tem = _familyHomeInfo.value ?: return
        tem.family = info
        _familyHomeInfo.value = tem
    }

    fun checkJoin(): LiveData<String?> {
        // A new LiveData per call: it receives the error message (or an empty string) for
        // FAMILY_CANT_JOIN and null on success; any other result goes to the shared handling and
        // this LiveData gets no value.
        val result = MutableLiveData<String?>()
        sendHttpRequestOnCallBack(viewModelScope, loadingListener = null, request = {
            checkJoinFamily()
        }, unifiedManagement = {
            if (it is ApiResult.Failed && it.errorCode == ApiResultCode.FAMILY_CANT_JOIN) {
                result.postValue(it.errorMsg ?: "")
            } else {
                handleUnifiedManagement(it)
            }
        }, httpResponseListener = {
            setOnSucceed {
                result.value = null
            }
        })

        return result
    }
}
