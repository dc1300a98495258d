/*
 * Declares the Retrofit endpoint contract the app uses to reach its backend: sign-in and tokens,
 * voice rooms and mic seats, instant-message proxy sends, moments and comments, follows, visitors,
 * team cards, families and notifications. Each method maps to one relative path under the Retrofit
 * base URL, and every reply is wrapped in ApiResponse with the payload type as its parameter.
 * Three calling styles coexist. Suspend functions run inside a coroutine and return the parsed
 * reply directly. Deferred results depend on a coroutine call adapter on the Retrofit instance and
 * must be awaited. Call results are executed or enqueued by the caller.
 */
package cool.timo.android.inner.network

import cool.timo.android.repository.model.AgoraToken
import cool.timo.android.repository.model.BlockListData
import cool.timo.android.repository.model.ChangeRoomData
import cool.timo.android.repository.model.ChangeRoomSleepState
import cool.timo.android.repository.model.CheckDevice
import cool.timo.android.repository.model.CheckImageResult
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.CommonBannerResponse
import cool.timo.android.repository.model.CreateRoomTemplate
import cool.timo.android.repository.model.DeleteAccountReason
import cool.timo.android.repository.model.DisplayRoomIds
import cool.timo.android.repository.model.EmojiMessage
import cool.timo.android.repository.model.EmojisResponse
import cool.timo.android.repository.model.FirstScreenActivityResponse
import cool.timo.android.repository.model.FollowList
import cool.timo.android.repository.model.FollowRooms
import cool.timo.android.repository.model.FrontAudienceData
import cool.timo.android.repository.model.GlobalConfigs
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.repository.model.LockRoomBody
import cool.timo.android.repository.model.LockRoomResponse
import cool.timo.android.repository.model.MicInfos
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.PublishStateWrap
import cool.timo.android.repository.model.QuickMatchRoom
import cool.timo.android.repository.model.RefreshToken
import cool.timo.android.repository.model.ResumeAccountRequest
import cool.timo.android.repository.model.RoomAudienceList
import cool.timo.android.repository.model.RoomBannerResponse
import cool.timo.android.repository.model.RoomBlackListResponse
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.RoomInfoData
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.RoomRecommendList
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.SendRoomMessageRequest
import cool.timo.android.repository.model.ShareChatRoomData
import cool.timo.android.repository.model.SwapMicData
import cool.timo.android.repository.model.Template
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.ThirdLoginData
import cool.timo.android.repository.model.UpdateBlackByRoom
import cool.timo.android.repository.model.UpdateRoomBackground
import cool.timo.android.repository.model.UpdateRoomConfig
import cool.timo.android.repository.model.UpdateRoomPermission
import cool.timo.android.repository.model.UserAlbum
import cool.timo.android.repository.model.UserDataIntegrity
import cool.timo.android.repository.model.UserIdsBody
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.UserInfosForClientResponse
import cool.timo.android.repository.model.UserOnlineResponse
import cool.timo.android.repository.model.UserRoomInfoWrap
import cool.timo.android.repository.model.VerifyMessageData
import cool.timo.android.repository.model.VisitorCount
import cool.timo.android.repository.model.VisitorListResponse
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.repository.model.VoiceRoomNewToken
import cool.timo.android.repository.model.body.AcceptRoomBody
import cool.timo.android.repository.model.body.AllocBody
import cool.timo.android.repository.model.body.AllocResponse
import cool.timo.android.repository.model.body.AllocVideoResponse
import cool.timo.android.repository.model.body.BanUserBody
import cool.timo.android.repository.model.body.CommentListResponse
import cool.timo.android.repository.model.body.CreateRequiredSkillBody
import cool.timo.android.repository.model.body.CreateRoomBody
import cool.timo.android.repository.model.body.CreateUserProfileBody
import cool.timo.android.repository.model.body.DeleteCommentRequest
import cool.timo.android.repository.model.body.DeleteCommentResponse
import cool.timo.android.repository.model.body.EditRoomBody
import cool.timo.android.repository.model.body.EditRoomMicNumBody
import cool.timo.android.repository.model.body.EditUserSkillBody
import cool.timo.android.repository.model.body.ExploreAllocBody
import cool.timo.android.repository.model.body.ExploreAllocResponse
import cool.timo.android.repository.model.body.GetSMSCodeBody
import cool.timo.android.repository.model.body.HeartbeatBody
import cool.timo.android.repository.model.body.InRoomBody
import cool.timo.android.repository.model.body.InRoomCallbackBody
import cool.timo.android.repository.model.body.InviteUpMicBody
import cool.timo.android.repository.model.body.KickMicBody
import cool.timo.android.repository.model.body.KickUserBody
import cool.timo.android.repository.model.body.MobileLoginBody
import cool.timo.android.repository.model.body.MomentAwsSts
import cool.timo.android.repository.model.body.MomentCommentContent
import cool.timo.android.repository.model.body.MomentCommentRequest
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.repository.model.body.MomentListResponse
import cool.timo.android.repository.model.body.MomentNotificationCount
import cool.timo.android.repository.model.body.MomentNotificationResponse
import cool.timo.android.repository.model.body.MomentPraiseState
import cool.timo.android.repository.model.body.NotificationSettingBody
import cool.timo.android.repository.model.body.OutRoomBody
import cool.timo.android.repository.model.body.PublishMomentBody
import cool.timo.android.repository.model.body.PushTokenBody
import cool.timo.android.repository.model.body.QuickMatchBody
import cool.timo.android.repository.model.body.RefreshIMSignResponse
import cool.timo.android.repository.model.body.ReplyCommentRequest
import cool.timo.android.repository.model.body.ReplyListResponse
import cool.timo.android.repository.model.body.ReportMoment
import cool.timo.android.repository.model.body.RoomChatBody
import cool.timo.android.repository.model.body.RoomIdBody
import cool.timo.android.repository.model.body.SMSCodeResponse
import cool.timo.android.repository.model.body.SMSTypeResponse
import cool.timo.android.repository.model.body.SearchUsersResponse
import cool.timo.android.repository.model.body.SetUpMicBody
import cool.timo.android.repository.model.body.ShareRoomBody
import cool.timo.android.repository.model.body.SwapMicBody
import cool.timo.android.repository.model.body.UpMicBody
import cool.timo.android.ui.explore.DisplayCardIdsBody
import cool.timo.android.ui.explore.ReportRequestData
import cool.timo.android.ui.explore.TeamCardData
import cool.timo.android.ui.explore.TeamCardListResponse
import cool.timo.android.ui.explore.TeamCardRequestBody
import cool.timo.android.ui.family.ChangeFamilyRole
import cool.timo.android.ui.family.CreateFamilyBody
import cool.timo.android.ui.family.FamilyCreateStatusResponse
import cool.timo.android.ui.family.FamilyHomeInfo
import cool.timo.android.ui.family.FamilyInfo
import cool.timo.android.ui.family.FamilyListResponse
import cool.timo.android.ui.family.FamilyNotificationCount
import cool.timo.android.ui.family.FamilyNotificationResponse
import cool.timo.android.ui.family.FamilyOperationBody
import cool.timo.android.ui.family.FamilyRoomsResponse
import cool.timo.android.ui.family.KickMemberBody
import cool.timo.android.ui.family.ReportFamily
import cool.timo.android.ui.family.UpdateFamilyInfo
import cool.timo.android.ui.family.UpdateFamilyState

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations. Parameters leave as
 * converter-serialized bodies, form fields, query values, one path segment or one multipart part.
 * Moving a method between suspend, Deferred and Call changes every caller, because each style is
 * consumed differently.
 */
interface ApiService {
    /**
     * Phone login, third-party login on the next method and resumeAccount further down all return
     * ThirdLoginData, so a caller can handle every kind of sign-in result with one success path.
     */
    @POST("timo/basic/login/mobileLogin")
    fun mobileLogin(@Body body: MobileLoginBody): Deferred<ApiResponse<ThirdLoginData>>

    @POST("timo/basic/login/thirdLogin")
    fun thirdLogin(@Body body: NotificationSettingBody): Deferred<ApiResponse<ThirdLoginData>>

    /**
     * Only the ApiResponse wrapper tells success here, since the payload type is EmptyData.
     */
    @POST("timo/basic/user/firebaseToken")
    fun postFirebaseToken(@Body body: PushTokenBody): Deferred<ApiResponse<EmptyData>>

    /**
     * As a suspend endpoint this must run in a coroutine. Because it returns the body type rather
     * than a Response, a non-2xx HTTP status or a conversion failure is thrown as an exception
     * instead of being returned.
     */
    @POST("timo/basic/user/ykab")
    suspend fun uploadYkab(@Body body: YkabData): ApiResponse<EmptyData>

    //邀请链接
    @GET("timo/basic/invite/getUrl")
    suspend fun getInviteUrl(): ApiResponse<Map<String, String>>

    //获取用户房间信息
    @GET("timo/room/room/getUserRoomInfo")
    fun fetchUserRoomInfo(@Query("targetId")targetId: Long): Deferred<ApiResponse<UserRoomInfoWrap>>

    //重新获取IM相关账号签名
    @GET("timo/basic/user/tim")
    suspend fun refreshIMSign(): ApiResponse<RefreshIMSignResponse>

    // 获取用户发布数量和已发布房间ID
    @POST("timo/room/room/getPublish")
    suspend fun fetchRoomPublish(@Body body: RoomIdBody): ApiResponse<PublishStateWrap>

    // 发布房间
    @POST("timo/room/room/publish")
    suspend fun publishRoom(@Body body: RoomIdBody): ApiResponse<RoomPublishState>

    // 取消发布房间
    @POST("timo/room/room/cancelPublish")
    suspend fun cancelPublishRoom(@Body body: RoomIdBody): ApiResponse<RoomPublishState>

    //创建房间
    @POST("timo/room/room/createV1")
    fun createRoomV1(@Body body: CreateRoomBody): Deferred<ApiResponse<RoomData>>

    //获取创建房间模板
    @POST("timo/room/room/getCreateRoomTemp")
    suspend fun fetchCreateRoomTemplate(): ApiResponse<CreateRoomTemplate>

    //加入房间
    @POST("timo/room/room/inRoom")
    fun inRoom(@Body body: InRoomBody): Deferred<ApiResponse<RoomData>>

    /**
     * The room id travels in the URL query and no body is given, so this POST carries an empty
     * body; roomId 42 yields timo/room/room/closeRoom?roomId=42.
     */
    @POST("timo/room/room/closeRoom")
    suspend fun closeRoom(@Query("roomId") id: Long): ApiResponse<EmptyData>

    //加入房间后回调接口
    @POST("timo/room/room/inRoomCallback")
    fun inRoomCallback(@Body body: InRoomCallbackBody): Deferred<ApiResponse<MicInfos>>

    //退出房间后回调接口
    @POST("timo/room/room/outRoomCallback")
    fun outRoomCallback(@Body body: OutRoomBody): Deferred<ApiResponse<EmptyData>>

    //麦序信息
    @GET("timo/room/room/getMicInfos")
    fun getMicInfos(@Query("roomId") roomId: Long?, @Query("seq") seq: String?)
            : Deferred<ApiResponse<MicInfos>>

    //点亮麦序
    @POST("timo/room/room/setupMic")
    fun setupMic(@Body body: SetUpMicBody): Deferred<ApiResponse<ChangeRoomData>>

    //上麦
    @POST("timo/room/room/upMic")
    fun upMic(@Body body: UpMicBody): Deferred<ApiResponse<ChangeRoomData>>

    //换麦
    @POST("timo/room/room/swapMic")
    fun swapMic(@Body body: SwapMicBody): Deferred<ApiResponse<SwapMicData>>

    //全屏观众列表
    @GET("timo/room/room/getFrontAudienceList")
    fun getFrontAudienceList(
        @Query("roomId") roomId: Long?
    ): Deferred<ApiResponse<FrontAudienceData>>

    //房间观众列表
    @GET("timo/room/room/getAudienceList")
    fun fetchAudienceList(
        @Query("roomId") roomId: Long?, @Query("next") next: String): Deferred<ApiResponse<RoomAudienceList>>

    //下麦
    @POST("timo/room/room/downMic")
    fun downMic(@Body body: UpMicBody): Deferred<ApiResponse<ChangeRoomData>>

    //踢下麦
    @POST("timo/room/room/kickMic")
    fun kickMic(@Body body: KickMicBody): Deferred<ApiResponse<ChangeRoomData>>

    //踢出房间
    @POST("timo/room/room/kickUser")
    fun kickUser(@Body body: KickUserBody): Deferred<ApiResponse<ChangeRoomData>>

    //禁麦\静麦
    @POST("timo/room/room/shutup")
    fun banUser(@Body body: BanUserBody): Deferred<ApiResponse<ChangeRoomData>>

    //房间背景图更新
    @POST("timo/room/room/updateBackground")
    suspend fun updateRoomBackground(@Body body: UpdateRoomBackground): ApiResponse<EmptyData>

    //房间配置项更新
    @POST("timo/room/room/updateNotice")
    suspend fun updateRoomNotice(@Body body: UpdateRoomConfig): ApiResponse<EmptyData>

    /**
     * All target ids go out as one query value, so the caller must already have combined them into
     * a single string; Retrofit only URL-encodes what it is handed.
     */
    @GET("timo/room/room/getUserRooms")
    fun getUserRooms(@Query("targetIds") targetIds: String): Deferred<ApiResponse<RoomInfoData>>

    /**
     * This reuses UpMicBody, the body type of upMic and downMic, so any change to that class
     * alters all three requests at once.
     */
    @POST("timo/room/room/triggerAutoInviteUpMic")
    fun autoInviteUpMic(@Body body: UpMicBody): Deferred<ApiResponse<EmptyData>>

    //获取房间模板
    @GET("timo/room/room/getTemplate")
    fun getRoomTemplate(): Deferred<ApiResponse<Template>>

    //邀请用户上麦
    @POST("timo/room/room/inviteUpMic")
    fun postInviteUpMic(@Body body: InviteUpMicBody): Deferred<ApiResponse<EmptyData>>

    //获取全局配置
    @GET("timo/basic/system/getConfig")
    fun getConfig(): Deferred<ApiResponse<GlobalConfigs>>

    //获取黑名单
    @GET("timo/basic/userBlock/getBlockList")
    fun getBlockList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<ApiResponse<BlockListData>>

    //拉黑用户
    @FormUrlEncoded
    @POST("timo/basic/userBlock/block")
    fun postBlockUser(
        @Field("targetId") targetId: Long
    ): Deferred<ApiResponse<EmptyData>>
    //取消拉黑用户

    @FormUrlEncoded
    @POST("timo/basic/userBlock/unblock")
    fun postUnblockUser(
        @Field("targetId") targetId: Long
    ): Deferred<ApiResponse<EmptyData>>

    //本人信息更新
    @POST("timo/basic/userProfile/updateNick")
    @FormUrlEncoded
    fun postUpdateNickName(@Field("nick") nick: String): Deferred<ApiResponse<EmptyData>>

    /**
     * Like the nick and intro updates, this sends an application/x-www-form-urlencoded body of the
     * form birthday=<value>; the string format is whatever the caller passes, with no checking
     * here.
     */
    @POST("timo/basic/userProfile/updateBirthday")
    @FormUrlEncoded
    fun postUpdateBirthday(@Field("birthday") birthday: String): Deferred<ApiResponse<EmptyData>>

    /**
     * Unlike the single-field profile updates, profile creation sends a whole
     * CreateUserProfileBody through the converter.
     */
    @POST("timo/basic/userProfile/create")
    fun postCreateUserProfile(
        @Body body: CreateUserProfileBody
    ): Deferred<ApiResponse<EmptyData>>

    /**
     * Required-skill creation and skill editing use separate body types and both reply with
     * EmptyData, so the stored skill must be fetched again, for example through
     * fetchUserSKillForEdit, if the caller needs it.
     */
    @POST("timo/basic/userSkill/createRequiredSkill")
    fun postCreateRequiredSkill(
        @Body body: CreateRequiredSkillBody
    ): Deferred<ApiResponse<EmptyData>>

    @POST("timo/basic/userSkill/updateUserSkill")
    fun postEditUserSkill(
        @Body body: EditUserSkillBody
    ): Deferred<ApiResponse<EmptyData>>

    @POST("timo/basic/userProfile/updateIntro")
    @FormUrlEncoded
    fun postUpdateIntro(@Field("intro") intro: String): Deferred<ApiResponse<EmptyData>>

    /**
     * The avatar value rides in the query string of a POST rather than a form field, unlike the
     * nick, birthday and intro updates, so a long value lengthens the URL.
     */
    @POST("timo/basic/userProfile/updateAvatar")
    suspend fun updateAvatar(@Query("avatar") avatar: String): ApiResponse<EmptyData>

    /**
     * Neither logout nor refreshToken takes arguments; the request carries nothing beyond what the
     * HTTP client itself adds.
     */
    @POST("timo/basic/login/logout")
    fun postLogout(): Deferred<ApiResponse<EmptyData>>

    @POST("timo/basic/login/refreshToken")
    fun refreshToken(): Deferred<ApiResponse<RefreshToken>>

    @GET("timo/basic/userInfo/myInfo")
    fun fetchMyInfo(): Deferred<ApiResponse<UserInfo>>

    /**
     * This returns the same UserInfo type as fetchMyInfo; the only difference visible here is the
     * targetId query.
     */
    @GET("timo/basic/userInfo/getHomepageInfo")
    fun fetchUserInfo(@Query("targetId") targetId: Long): Deferred<ApiResponse<UserInfo>>

    /**
     * targetIds is one combined string and mode is passed through unchanged; this interface fixes
     * neither the id separator nor the allowed modes.
     */
    @GET("timo/basic/userInfo/getUserInfosForClient")
    fun getUserInfosForClient(
        @Query("targetIds") targetIds: String,
        @Query("mode") mode: String
    ): Deferred<ApiResponse<UserInfosForClientResponse>>

    @POST("timo/room/room/editRoomInfo")
    fun editRoomInfo(@Body body: EditRoomBody): Deferred<ApiResponse<EmptyData>>

    /**
     * Accepting an invitation returns ChangeRoomData, the same type as setupMic, upMic, downMic,
     * kickMic, kickUser and banUser, so a single handler can apply all of these mic and seat
     * changes.
     */
    @POST("timo/room/room/acceptInviteUpMic")
    fun acceptInviteUpMic(@Body body: AcceptRoomBody): Deferred<ApiResponse<ChangeRoomData>>

    @POST("timo/room/share/shareRoom")
    fun postShareRoom(@Body body: ShareRoomBody): Deferred<ApiResponse<EmptyData>>

    /**
     * roomIds is one pre-joined string, like targetIds on getUserRooms.
     */
    @GET("timo/room/share/getShareRoomInfos")
    fun getShareRoomInfos(@Query("roomIds") roomIds: String): Deferred<ApiResponse<ShareChatRoomData>>

    /**
     * Retrofit attaches the literal header ignoreNetworkError: true to every online heartbeat. The
     * header does not change how Retrofit itself reports a failed call.
     */
    @Headers("ignoreNetworkError: true")
    @POST("timo/online/user/heart")
    fun postOnLineUserHeart(): Deferred<ApiResponse<EmptyData>>

    /**
     * The room heartbeat carries the same header as the online heartbeat above, so both periodic
     * pings are marked alike; this one also sends a HeartbeatBody.
     */
    @Headers("ignoreNetworkError: true")
    @POST("timo/room/room/heartbeat")
    fun roomHeartbeat(@Body body: HeartbeatBody): Deferred<ApiResponse<EmptyData>>

    @GET("timo/basic/followRoom/get")
    fun fetchFollowRooms(): Deferred<ApiResponse<FollowRooms>>

    /**
     * skillId is a non-null Long, so every call includes skillId in the query.
     */
    @GET("timo/basic/userSkill/getUserSKillForEdit")
    fun fetchUserSKillForEdit(@Query("skillId") skillId: Long): Deferred<ApiResponse<ChooseSkillInfo>>

    @POST("timo/im/roomProxy/verify")
    fun verifyRoomChat(@Body body: RoomChatBody): Deferred<ApiResponse<VerifyMessageData>>

    /**
     * The four roomProxy sends share SendRoomMessageRequest and differ only in path and in the
     * inner type of the parsed reply. That type is String for text and account id, EmojiMessage
     * for emoji and PhotoImageMessage for photos.
     */
    @POST("timo/im/roomProxy/sendRoomText")
    suspend fun sendRoomText(@Body body: SendRoomMessageRequest): ApiResponse<VoiceRoomMessage<RoomMessage<String>>>

    @POST("timo/im/roomProxy/sendRoomAccountId")
    suspend fun sendRoomAccountId(@Body body: SendRoomMessageRequest): ApiResponse<VoiceRoomMessage<RoomMessage<String>>>

    @POST("timo/im/roomProxy/sendRoomEmoji")
    suspend fun sendRoomEmoji(@Body body: SendRoomMessageRequest): ApiResponse<VoiceRoomMessage<RoomMessage<EmojiMessage>>>

    @POST("timo/im/roomProxy/sendRoomPhoto")
    suspend fun sendRoomPhoto(@Body body: SendRoomMessageRequest): ApiResponse<VoiceRoomMessage<RoomMessage<PhotoImageMessage>>>

    /**
     * Three methods post to this group path and three to the private path below. The generic
     * payload inside VoiceRoomMessage sets the shape of the serialized body, and all six expect
     * SendPrivateMsgResponse back. Only the TencentMessage variants return Deferred; the emoji and
     * photo variants are suspend functions.
     */
    @POST("timo/im/proxy/sendGroupMsg")
    fun sendGroupMsg(@Body body: VoiceRoomMessage<TencentMessage>): Deferred<ApiResponse<SendPrivateMsgResponse>>

    @POST("timo/im/proxy/sendGroupMsg")
    suspend fun sendGroupEmoji(@Body body: VoiceRoomMessage<EmojiMessage>): ApiResponse<SendPrivateMsgResponse>

    @POST("timo/im/proxy/sendGroupMsg")
    suspend fun sendGroupPhoto(@Body body: VoiceRoomMessage<PhotoImageMessage>): ApiResponse<SendPrivateMsgResponse>

    @POST("timo/im/proxy/sendPrivateMsg")
    fun sendPrivateMsg(@Body body: VoiceRoomMessage<TencentMessage>): Deferred<ApiResponse<SendPrivateMsgResponse>>

    @POST("timo/im/proxy/sendPrivateMsg")
    suspend fun sendPrivateEmoji(@Body body: VoiceRoomMessage<EmojiMessage>): ApiResponse<SendPrivateMsgResponse>

    @POST("timo/im/proxy/sendPrivateMsg")
    suspend fun sendPrivatePhoto(@Body body: VoiceRoomMessage<PhotoImageMessage>): ApiResponse<SendPrivateMsgResponse>

    /**
     * gender and levels default to null, and Retrofit leaves a null query out of the URL entirely.
     * A call with only next, findMode and roomType therefore sends three parameters, and passing
     * gender = 1 adds gender=1.
     */
    @GET("timo/room/recommend/getRecommendList")
    fun fetchRoomRecommendList(
        @Query("next") next: String,
        @Query("findMode") findMode: String,
        @Query("roomType") roomType: String,
        @Query("gender") gender: Int? = null,
        @Query("levels") levels: String? = null
    ): Deferred<ApiResponse<RoomRecommendList>>

    /**
     * The file goes as one multipart part. The type argument fills the {type} path segment and
     * defaults to avatar, giving timo/basic/s3/upload/avatar when the caller omits it.
     */
    @Multipart
    @POST("timo/basic/s3/upload/{type}")
    fun uploadResource(
        @Part file: MultipartBody.Part,
        @Path("type") type: String = "avatar"
    ): Deferred<ApiResponse<ImageUpload>>

    /**
     * This takes no arguments, unlike getAgoraVoiceRoomToken near the end, which is requested per
     * room and per publisher role and returns a different type.
     */
    @GET("timo/room/agora/token")
    fun getAgoraToken(): Deferred<ApiResponse<AgoraToken>>

    //关注
    @POST("timo/basic/userFollow/follows")
    suspend fun batchFollows(@Query("targetIds") targetIds: String): ApiResponse<EmptyData>

    //关注
    @GET("timo/basic/userFollow/followed")
    fun postFollowed(
        @Query("followedId") followedId: String
    ): Deferred<ApiResponse<EmptyData>>

    //取关
    @GET("timo/basic/userFollow/unFollowed")
    fun postUnFollowed(
        @Query("followedId") followedId: String
    ): Deferred<ApiResponse<EmptyData>>

    //关注列表
    @GET("timo/basic/userFollow/followedList")
    fun fetchFollowedList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int = 20
    ): Deferred<ApiResponse<FollowList>>

    //粉丝列表
    @GET("timo/basic/userFollow/followersList")
    fun fetchFollowersList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int = 20
    ): Deferred<ApiResponse<FollowList>>

    //获取游戏链接秘钥
    @POST("timo/basic/moment/alloc")
    fun fetchAllocUrl(@Body body: AllocBody): Call<ApiResponse<AllocResponse>>

    /**
     * This posts the same AllocBody to the same path as fetchAllocUrl; only the reply is parsed as
     * AllocVideoResponse instead of AllocResponse. Both return Call, so the caller chooses between
     * execute and enqueue.
     */
    @POST("timo/basic/moment/alloc")
    fun fetchVideoAllocUrl(@Body body: AllocBody): Call<ApiResponse<AllocVideoResponse>>

    //删除游戏链接
    @POST("timo/basic/moment/delete")
    suspend fun deleteMoment(@Query("momentId") id: Long): ApiResponse<EmptyData>

    //b端获得动态引擎秘钥
    @GET("timo/basic/moment/aws/sts")
    fun fetchMomentAwsSts(): Call<ApiResponse<MomentAwsSts>>

    //发布游戏链接
    @POST("timo/basic/moment/publish")
    fun postPublishMoment(@Body body: PublishMomentBody): Call<ApiResponse<MomentData>>

    //点赞
    @POST("timo/basic/moment/praise")
    suspend fun postPraiseMoment(@Query("momentId") id: Long): ApiResponse<MomentPraiseState>

    @GET("timo/basic/user/getUserDataIntegrity")
    fun fetchUserDataIntegrity(): Deferred<ApiResponse<UserDataIntegrity>>

    //取消点赞
    @POST("timo/basic/moment/unpraise")
    suspend fun postUnPraiseMoment(@Query("momentId") id: Long): ApiResponse<MomentPraiseState>

    //游戏链接所有
    @GET("timo/basic/moment/hotsort/list")
    suspend fun fetchHotMoment(
        @Query("batchNo") batchNo: String?,
        @Query("nextIndex") nextId: String?
    ): ApiResponse<MomentListResponse>

    //游戏链接关注
    @GET("timo/basic/moment/follow/list")
    suspend fun fetchFollowMoment(@Query("nextMomentId") nextId: String?): ApiResponse<MomentListResponse>

    /**
     * Unlike fetchFollowMoment and fetchHotMoment, the cursor here is non-null, so nextMomentId is
     * always sent and the caller must supply its own first-page value.
     */
    @GET("timo/basic/moment/user/list")
    suspend fun fetchUserMoment(
        @Query("authorId") id: Long,
        @Query("nextMomentId") nextId: String
    ): ApiResponse<MomentListResponse>

    @GET("timo/basic/userConfig/checkDevice")
    fun fetchCheckDevice(): Deferred<ApiResponse<CheckDevice>>

    @GET("timo/basic/family/getFamily")
    suspend fun getMyFamilyInfo(): ApiResponse<FamilyInfo>

    //短信相关接口 获取短信类型
    @GET("timo/basic/sms/getSmsTypeConfig")
    suspend fun getSmsTypeConfig(@Query("country") country: String): ApiResponse<SMSTypeResponse>

    @POST("timo/basic/sms/sendCodeV2")
    fun sendSMSCode(@Body body: GetSMSCodeBody): Deferred<ApiResponse<SMSCodeResponse>>

    /**
     * The Kotlin parameter is named type but goes out on the wire as showAt.
     */
    @GET("timo/basic/banner/list")
    suspend fun getBannerByType(@Query("showAt") type: String): ApiResponse<CommonBannerResponse>

    /**
     * roomId is nullable. A null value drops the roomId query, so the POST then reaches the server
     * with no room id.
     */
    @POST("timo/room/room/cancelPassword")
    suspend fun unlockRoom(@Query("roomId") roomId: Long?): ApiResponse<EmptyData>

    /**
     * lockRoom and changeRoomPassword send the same LockRoomBody and parse the same
     * LockRoomResponse, differing only in path; unlockRoom above takes just the room id.
     */
    @POST("timo/room/room/encryption")
    suspend fun lockRoom(@Body body: LockRoomBody): ApiResponse<LockRoomResponse>

    //更新房间配置属性
    @POST("timo/room/room/editPassword")
    suspend fun changeRoomPassword(@Body body: LockRoomBody): ApiResponse<LockRoomResponse>

    @POST("timo/room/room/clearScreen")
    suspend fun clearRoomMessage(@Body body: RoomIdBody): ApiResponse<EmptyData>

    //emoji接口
    @GET("timo/basic/emojis/list")
    suspend fun getEmojis(
        @Query("type") type: String = "chat_room",
        @Query("next") next: String = "0"
    ): ApiResponse<EmojisResponse>

    @POST("timo/basic/moment/report")
    suspend fun reportMoment(@Body body: ReportMoment): ApiResponse<EmptyData>

    /**
     * Posted comments, replies, queryComment and getReply all return MomentCommentContent, so one
     * model covers a comment at every level.
     */
    @POST("timo/basic/comment/put")
    suspend fun postMomentComment(@Body body: MomentCommentRequest): ApiResponse<MomentCommentContent>

    @POST("timo/basic/comment/reply")
    suspend fun replyMomentComment(@Body body: ReplyCommentRequest): ApiResponse<MomentCommentContent>

    @GET("timo/basic/comment/getComment")
    suspend fun queryComment(@Query("commentId") id: Long?): ApiResponse<MomentCommentContent>

    /**
     * Both ids are nullable, and any null one is omitted from the query.
     */
    @GET("timo/basic/comment/getReply")
    suspend fun getReply(
        @Query("replyId") id: Long?,
        @Query("commentId") comment: Long?
    ): ApiResponse<MomentCommentContent>

    /**
     * When nextCommentId is null, no nextCommentId parameter is sent; momentId follows the same
     * rule.
     */
    @GET("timo/basic/comment/commentList")
    suspend fun getCommentList(
        @Query("momentId") id: Long?,
        @Query("nextCommentId") nextCommentId: Long?
    ): ApiResponse<CommentListResponse>

    /**
     * Each of the three nullable ids drops only its own parameter when null, so a reply page can
     * be requested with any subset of them present.
     */
    @GET("timo/basic/comment/replyList")
    suspend fun getReplyList(
        @Query("momentId") momentId: Long?,
        @Query("commentId") commentId: Long?,
        @Query("nextReplyId") nextReplyId: Long?
    ): ApiResponse<ReplyListResponse>

    @GET("timo/basic/moment/getMoment")
    suspend fun getMoment(@Query("momentId") id: Long?): ApiResponse<MomentData>

    /**
     * Adding to and removing from the room blacklist share UpdateBlackByRoom; only the path
     * chooses the direction.
     */
    @POST("timo/room/family/removeBlack")
    suspend fun removeBlackByRoom(@Body body: UpdateBlackByRoom): ApiResponse<EmptyData>

    @POST("timo/room/family/addBlack")
    suspend fun addBlackByRoom(@Body body: UpdateBlackByRoom): ApiResponse<EmptyData>

    /**
     * offset is always sent. limit defaults to 20 but is nullable, and passing null removes it
     * from the request. With roomId 7, offset 40 and the default limit, the query is
     * roomId=7&offset=40&limit=20.
     */
    @GET("timo/room/family/getBlackList")
    suspend fun getRoomBlackList(
        @Query("roomId") id: Long?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int? = 20
    ): ApiResponse<RoomBlackListResponse>

    @POST("timo/room/family/setRoomPerm")
    suspend fun updateRoomPermission(@Body body: UpdateRoomPermission): ApiResponse<EmptyData>

    /**
     * A UserAlbum goes out and a UserAlbum comes back, so the caller receives the stored entry
     * rather than only a success flag. Deletion on the next method is keyed by a Long id in the
     * query.
     */
    @POST("timo/basic/userBackGround/updateBackgroundV2")
    suspend fun uploadBackgroundV2(@Body photo: UserAlbum): ApiResponse<UserAlbum>

    @POST("timo/basic/userBackGround/delete")
    suspend fun deleteBackgroundV2(@Query("id") id: Long): ApiResponse<EmptyData>

    /**
     * The viewed user's id goes to access/set as a query value; the list and count calls below
     * read from the same access endpoints.
     */
    @POST("timo/basic/access/set")
    suspend fun browseOtherUser(@Query("userId") id: Long): ApiResponse<EmptyData>

    /**
     * Paging uses an opaque nextIndex string that is always sent.
     */
    @GET("timo/basic/access/list")
    suspend fun fetchVisitor(@Query("nextIndex") nextIndex: String): ApiResponse<VisitorListResponse>

    @GET("timo/basic/access/count")
    suspend fun fetchVisitorCount(): ApiResponse<VisitorCount>

    /**
     * The list is cursored by a string sent as id, with the unread size on a separate call. Family
     * notifications further down follow the same pairing.
     */
    @GET("timo/basic/interactive/notification/list")
    suspend fun fetchMomentNotificationList(@Query("id") id: String): ApiResponse<MomentNotificationResponse>

    @GET("timo/basic/interactive/notification/unreadsize")
    suspend fun fetchUnReadMomentNotificationSize(): ApiResponse<MomentNotificationCount>

    @POST("timo/room/recommend/roomSleep")
    suspend fun postRoomSleepState(@Body body: ChangeRoomSleepState): ApiResponse<EmptyData>

    /**
     * Comment and reply removal take the same DeleteCommentRequest and return the same
     * DeleteCommentResponse; only the path decides which one is removed.
     */
    @POST("timo/basic/comment/removeComment")
    suspend fun deleteMomentComment(@Body body: DeleteCommentRequest): ApiResponse<DeleteCommentResponse>

    @POST("timo/basic/comment/removeReply")
    suspend fun deleteMomentReply(@Body body: DeleteCommentRequest): ApiResponse<DeleteCommentResponse>

    @POST("timo/online/user/checkOnline")
    suspend fun getUserOnline(@Body body: UserIdsBody): ApiResponse<UserOnlineResponse>

    /**
     * The wire names differ from the Kotlin names: search goes out as keyWords and page as offset,
     * so the number passed is sent to the server as an offset.
     */
    @GET("timo/basic/userSearch/search")
    suspend fun search(
        @Query("keyWords") search: String,
        @Query("offset") page: Int
    ): ApiResponse<SearchUsersResponse>

    /**
     * This posts a DisplayRoomIds body to recommend/show; card/show below does the same for team
     * cards with DisplayCardIdsBody.
     */
    @POST("timo/room/recommend/show")
    suspend fun postDisplayRoomIds(@Body body: DisplayRoomIds): ApiResponse<EmptyData>

    @GET("timo/basic/banner/activeAdvSingle")
    suspend fun getFirstScreenActivity(): ApiResponse<FirstScreenActivityResponse>

    /**
     * Like the moment alloc methods, this returns a Call, so it is executed or enqueued explicitly
     * rather than awaited.
     */
    @POST("timo/basic/card/alloc")
    fun fetchExploreAllocUrl(@Body body: ExploreAllocBody): Call<ApiResponse<ExploreAllocResponse>>

    /**
     * Publish, update, get and open all return TeamCardData, so each call hands back the card as
     * the server holds it after the request. Publish and get are POSTs with no body.
     */
    @POST("timo/basic/card/publish")
    suspend fun publishTeamCard(): ApiResponse<TeamCardData>

    @POST("timo/basic/card/update")
    suspend fun uploadTeamCardInfo(@Body body: TeamCardRequestBody): ApiResponse<TeamCardData>

    @POST("timo/basic/card/get")
    suspend fun getTeamCardInfo(): ApiResponse<TeamCardData>

    @POST("timo/basic/card/report")
    suspend fun reportTeamCard(@Body body: ReportRequestData): ApiResponse<EmptyData>

    /**
     * Unlike most lists here, next is an Int rather than a string cursor. firstUserId is nullable
     * and left out when null, and all three values travel in the URL even though the method is
     * POST.
     */
    @POST("timo/basic/card/listV2")
    suspend fun fetchTeamCardList(
        @Query("type") type: String,
        @Query("next") next: Int,
        @Query("firstUserId") firstUserId: String?
    ): ApiResponse<TeamCardListResponse>

    @POST("timo/basic/card/open")
    suspend fun changeTeamCardStatus(@Query("cardStatus") status: String): ApiResponse<TeamCardData>

    @GET("timo/basic/card/checkInviteNum")
    suspend fun checkInviteNum(): ApiResponse<EmptyData>

    @GET("timo/basic/card/invite")
    suspend fun confirmInvited(@Query("targetId") id: Long): ApiResponse<EmptyData>

    @POST("timo/basic/card/show")
    suspend fun postUserDisplay(@Body body: DisplayCardIdsBody): ApiResponse<EmptyData>

    @POST("timo/room/match/quickMatch")
    fun postQuickMatchRoom(
        @Body body: QuickMatchBody?
    ): Deferred<ApiResponse<QuickMatchRoom>>

    /**
     * Deleting takes a reason body and returns nothing. Reactivating returns ThirdLoginData, so it
     * hands the caller the same data as a fresh sign-in.
     */
    @POST("timo/basic/userRemove/applyRemove")
    suspend fun deleteAccount(@Body body: DeleteAccountReason): ApiResponse<EmptyData>

    @POST("timo/basic/userRemove/reactivate")
    suspend fun resumeAccount(@Body body: ResumeAccountRequest): ApiResponse<ThirdLoginData>

    @GET("timo/basic/banner/roomActiveBanner")
    suspend fun getVoiceRoomBanner(): ApiResponse<RoomBannerResponse>

    /**
     * The picture URL is sent as a query value. Retrofit URL-encodes it, so characters such as &
     * or = inside it do not split the query.
     */
    @GET("timo/basic/shumei/checkPic")
    suspend fun checkImage(@Query("picUrl") url: String): ApiResponse<CheckImageResult>

    @POST("timo/basic/family/applyCreateFamily")
    suspend fun applyCreateFamily(@Body body: CreateFamilyBody): ApiResponse<EmptyData>

    @GET("timo/basic/family/checkFamilyCreateStatus")
    suspend fun checkFamilyCreateStatus(): ApiResponse<FamilyCreateStatusResponse>

    /**
     * type and len are always sent. batchNo and nextIndex are dropped when null, the same cursor
     * pair fetchHotMoment uses.
     */
    @GET("timo/basic/family/square/list")
    suspend fun getFamilyList(
        @Query("type") type: String,
        @Query("batchNo") batchNo: String?,
        @Query("nextIndex") nextIndex: String?,
        @Query("len") len: Int
    ): ApiResponse<FamilyListResponse>

    /**
     * The body is a raw string map, so the converter serializes whatever keys the caller puts in
     * and no key names are fixed here; outFamily works the same way.
     */
    @POST("timo/basic/family/apply")
    suspend fun applyFamily(@Body body: Map<String, String>): ApiResponse<EmptyData>

    @POST("timo/basic/family/checkJoin")
    suspend fun checkJoinFamily(): ApiResponse<EmptyData>

    @GET("timo/basic/family/home")
    suspend fun getFamilyHomeInfo(@Query("familyId") id: String): ApiResponse<FamilyHomeInfo>

    @POST("timo/basic/family/out")
    suspend fun outFamily(@Body body: Map<String, String>): ApiResponse<EmptyData>

    /**
     * Room count, room list and getMyFamilyRoom all parse into FamilyRoomsResponse, so that one
     * model has to fit all three replies.
     */
    @GET("timo/basic/family/getRoomNum")
    suspend fun getFamilyRoomSize(@Query("familyId") id: String): ApiResponse<FamilyRoomsResponse>

    @GET("timo/basic/family/getRoomList")
    suspend fun getFamilyRooms(@Query("familyId") id: String): ApiResponse<FamilyRoomsResponse>

    @GET("timo/basic/family/getFamilyRoom")
    suspend fun getMyFamilyRoom(): ApiResponse<FamilyRoomsResponse>

    @GET("timo/basic/family/getUpdateState")
    suspend fun getFamilyUpdateState(@Query("familyId") id: String): ApiResponse<UpdateFamilyState>

    /**
     * role is sent as a plain Int, and the reply reuses FamilyHomeInfo, the type of the family
     * home call.
     */
    @GET("timo/basic/family/getFamilyUser")
    suspend fun getFamilyUserByRole(
        @Query("familyId") id: String,
        @Query("role") role: Int
    ): ApiResponse<FamilyHomeInfo>

    /**
     * familyOperation, changeFamilyOwner and disbandFamily all send FamilyOperationBody; only the
     * path decides whether a request is a general operation, a transfer or a dissolution.
     */
    @POST("timo/basic/family/operation")
    suspend fun familyOperation(@Body body: FamilyOperationBody): ApiResponse<EmptyData>

    /**
     * Name, avatar, badge and intro updates share UpdateFamilyInfo, each on its own path, so one
     * body type carries whichever field the chosen path changes.
     */
    @POST("timo/basic/family/updateName")
    suspend fun updateFamilyName(@Body body: UpdateFamilyInfo): ApiResponse<EmptyData>

    @POST("timo/basic/family/updateAvatar")
    suspend fun updateFamilyAvatar(@Body body: UpdateFamilyInfo): ApiResponse<EmptyData>

    @POST("timo/basic/family/updateBadge")
    suspend fun updateFamilyBadge(@Body body: UpdateFamilyInfo): ApiResponse<EmptyData>

    @POST("timo/basic/family/updateIntro")
    suspend fun updateFamilyIntro(@Body body: UpdateFamilyInfo): ApiResponse<EmptyData>

    @POST("timo/basic/family/kick")
    suspend fun kickFamilyMember(@Body body: KickMemberBody): ApiResponse<EmptyData>

    @POST("timo/basic/family/setMemberRole")
    suspend fun changeFamilyMemberRole(@Body body: ChangeFamilyRole): ApiResponse<EmptyData>

    @POST("timo/basic/family/transfer")
    suspend fun changeFamilyOwner(@Body body: FamilyOperationBody): ApiResponse<EmptyData>

    @POST("timo/basic/family/report")
    suspend fun reportFamily(@Body body: ReportFamily): ApiResponse<EmptyData>

    @POST("timo/basic/family/dissolve")
    suspend fun disbandFamily(@Body body: FamilyOperationBody): ApiResponse<EmptyData>

    /**
     * The Kotlin name nextId goes out as id, matching the moment notification list.
     */
    @GET("timo/basic/family/notification/list")
    suspend fun fetchFamilyNotification(@Query("id") nextId: String): ApiResponse<FamilyNotificationResponse>

    @GET("timo/basic/family/notification/unreadsize")
    suspend fun fetchUnReadFamilyNotificationSize(): ApiResponse<FamilyNotificationCount>

    @POST("timo/room/room/editRoomMicNum")
    suspend fun editRoomMicNum(@Body body: EditRoomMicNumBody): ApiResponse<EmptyData>

    @GET("timo/room/publish/showPopWindow")
    suspend fun fetchShowPopWindow(@Query("roomId") roomId: Long): ApiResponse<EmptyData>

    /**
     * roomId is nullable and omitted when null, while isPublisher always goes out as true or
     * false. The reply is VoiceRoomNewToken, not the AgoraToken of getAgoraToken.
     */
    @GET("timo/room/agora/getVoiceToken")
    suspend fun getAgoraVoiceRoomToken(
        @Query("roomId") roomId: Long?,
        @Query("isPublisher") isPublisher: Boolean
    ): ApiResponse<VoiceRoomNewToken>

    /**
     * Do-not-disturb is set here and cleared by the next method, both as POSTs with targetId in
     * the query. That id is a String here, whereas the block endpoints take a Long targetId as a
     * form field.
     */
    @POST("timo/basic/imChat/notDisturb")
    suspend fun notDisturb(@Query("targetId") targetId: String): ApiResponse<EmptyData>

    @POST("timo/basic/imChat/cancelNotDisturb")
    suspend fun cancelNotDisturb(@Query("targetId") targetId: String): ApiResponse<EmptyData>
}
