/*
 * Holds app-wide configuration (server time, text links, user id lists, timing integers and flags)
 * and flattens it into an Android Parcel so it can cross component or process boundaries.
 * writeToParcel writes every field in declaration order, and createFromParcel in the CREATOR
 * companion reads the fields back in that same order, so the two methods define one layout that
 * must change together. Nested RoomStayCycle and SimpleUser entries use their own parcel code. Two
 * helpers check whether a user id appears in one of the parsed lists.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The timing fields default to 0 and several nullable fields default to null, but customerLink and
 * communityGuide have no default, so every constructor call must pass them.
 */
data class GlobalConfigs (
    val serverTime: Long,
    val reportUser: String?,
    val reportRoom: String?,
    val privacyAgreement: String?,
    val termsService: String?,
    val officialIds: List<Long>?,
    val auditUserList: List<Long>?,
    val closeRoomUserList: List<Long>?,
    val roomStayCycle: List<RoomStayCycle>?,
    val whiteUserInComeList: String?,
    val customerInfos: List<SimpleUser>?,
    val publishPopWindowTime: Int = 0,
    val publishStayPagTime: Int = 0,
    val cardInviteTimeInterval: Int = 0,
    val cardPublishTime: Int = 0,
    var familyBgConfig: String? = null,
    var headboxProxy: String? = null,
    var ykabFlag: Boolean? = null,
    var joinFamilyTimeLimit: Int? = null,
    var customerLink: String?,
    var communityGuide: String?,
) : Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unparceling looks up.
     */
    companion object CREATOR : Parcelable.Creator<GlobalConfigs> {
        override fun createFromParcel(parcel: Parcel): GlobalConfigs {
            val serverTime = parcel.readLong()
            val reportUser = parcel.readString()
            val reportRoom = parcel.readString()
            val privacyAgreement = parcel.readString()
            val termsService = parcel.readString()
            // Reads a presence int first, and only reads a count and that many longs when the flag
            // is nonzero; e.g. 1, 2, 3, 7 rebuilds [3, 7], while a lone 0 yields null and no count
            // is read.
            val officialIds = if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readLong() }
            val auditUserList = if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readLong() }
            val closeRoomUserList = if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readLong() }
            // Each element is rebuilt by RoomStayCycle's creator, which must read exactly what its
            // writeToParcel wrote, or every later field shifts.
            val roomStayCycle = if (parcel.readInt() == 0) null else List(parcel.readInt()) { RoomStayCycle.CREATOR.createFromParcel(parcel) }
            val whiteUserInComeList = parcel.readString()
            val customerInfos = if (parcel.readInt() == 0) null else List(parcel.readInt()) { SimpleUser.CREATOR.createFromParcel(parcel) }
            val publishPopWindowTime = parcel.readInt()
            val publishStayPagTime = parcel.readInt()
            val cardInviteTimeInterval = parcel.readInt()
            val cardPublishTime = parcel.readInt()
            val familyBgConfig = parcel.readString()
            val headboxProxy = parcel.readString()
            // Two ints are read: presence, then the value; so 1 followed by 0 restores false
            // rather than null.
            val ykabFlag = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val joinFamilyTimeLimit = if (parcel.readInt() == 0) null else parcel.readInt()
            val customerLink = parcel.readString()
            val communityGuide = parcel.readString()
            // The arguments are positional, so their order must match the constructor's parameter
            // order.
            return GlobalConfigs(
                serverTime,
                reportUser,
                reportRoom,
                privacyAgreement,
                termsService,
                officialIds,
                auditUserList,
                closeRoomUserList,
                roomStayCycle,
                whiteUserInComeList,
                customerInfos,
                publishPopWindowTime,
                publishStayPagTime,
                cardInviteTimeInterval,
                cardPublishTime,
                familyBgConfig,
                headboxProxy,
                ykabFlag,
                joinFamilyTimeLimit,
                customerLink,
                communityGuide,
            )
        }

        /**
         * Parcelable.Creator uses this to allocate typed arrays, and every slot starts null.
         */
        override fun newArray(size: Int): Array<GlobalConfigs?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable lists and boxed values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serverTime)
        parcel.writeString(reportUser)
        parcel.writeString(reportRoom)
        parcel.writeString(privacyAgreement)
        parcel.writeString(termsService)
        if (officialIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many longs to read back.
            parcel.writeInt(officialIds.size)
            officialIds.forEach { parcel.writeLong(it) }
        }
        if (auditUserList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(auditUserList.size)
            auditUserList.forEach { parcel.writeLong(it) }
        }
        if (closeRoomUserList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(closeRoomUserList.size)
            closeRoomUserList.forEach { parcel.writeLong(it) }
        }
        if (roomStayCycle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roomStayCycle.size)
            roomStayCycle.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(whiteUserInComeList)
        if (customerInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(customerInfos.size)
            customerInfos.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(publishPopWindowTime)
        parcel.writeInt(publishStayPagTime)
        parcel.writeInt(cardInviteTimeInterval)
        parcel.writeInt(cardPublishTime)
        parcel.writeString(familyBgConfig)
        parcel.writeString(headboxProxy)
        if (ykabFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (ykabFlag == true) 1 else 0)
        }
        if (joinFamilyTimeLimit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A var property cannot be smart-cast after its null check, so the value is unwrapped
            // explicitly.
            parcel.writeInt(joinFamilyTimeLimit!!)
        }
        parcel.writeString(customerLink)
        parcel.writeString(communityGuide)
    }

    /**
     * Returns false when the list is null or empty and otherwise does a linear contains; e.g. [5,
     * 9] with userId 9 gives true.
     */
    fun isAuditUser(userId: Long): Boolean {
        return !auditUserList.isNullOrEmpty() && auditUserList.contains(userId)
    }

    /**
     * Membership is tested against closeRoomUserList, and a null or empty list returns false.
     */
    fun isAdminUser(userId: Long): Boolean {
        return !closeRoomUserList.isNullOrEmpty() && closeRoomUserList.contains(userId)
    }
}
