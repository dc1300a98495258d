/*
 * Wraps the Tencent IM SDK in one shared helper that sets it up, logs in and out, sends
 * JSON-encoded VoiceRoomMessage payloads as C2C or group text, and turns incoming SDK messages
 * into app objects and events. A successful login registers the group, message and conversation
 * listeners. Received text flows through onReceiveMessage: private messages become ChatMessage
 * subclasses via getChatMessage and generateChatMessage and go out on EventBus, while command
 * messages from official accounts trigger logout, room warnings, popups or family updates.
 * Conversation and group changes reach the single ConversationEventListener, and loadMessage and
 * loadConversation page history and conversations through the same converters.
 */
package cool.timo.android.helper.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import cool.timo.android.R;
import cool.timo.android.TimoApplication;
import cool.timo.android.event.DeleteConversationEvent;
import cool.timo.android.event.ForbidRoomEvent;
import cool.timo.android.event.IMLoginSuccessEvent;
import cool.timo.android.event.LockedRoomOwnerChanged;
import cool.timo.android.event.RefreshFamilyNotificationEvent;
import cool.timo.android.event.RefreshMomentNotificationEvent;
import cool.timo.android.event.RevokeMessageEvent;
import cool.timo.android.event.RoomPopupWindowEvent;
import cool.timo.android.event.TeamCardPublishStatusEvent;
import cool.timo.android.helper.ChatBubbleHelper;
import cool.timo.android.helper.config.GlobalConfigsHelper;
import cool.timo.android.helper.db.ReceiveMessageHelper;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.interfaces.ICallback;
import cool.timo.android.inner.interfaces.MessageICallback;
import cool.timo.android.inner.interfaces.TencentIMCallback;
import cool.timo.android.inner.network.ChatGifImage;
import cool.timo.android.inner.network.ForbidData;
import cool.timo.android.inner.utils.ActivityUtil;
import cool.timo.android.inner.utils.GsonConverter;
import cool.timo.android.inner.utils.ResourceUtil;
import cool.timo.android.inner.utils.ThreadExecutor;
import cool.timo.android.inner.utils.TimoLogger;
import cool.timo.android.inner.utils.ToastUtilsKt;
import cool.timo.android.inner.view.ConfirmDialog;
import cool.timo.android.repository.db.ChatEmojiMessage;
import cool.timo.android.repository.db.ChatGifMessage;
import cool.timo.android.repository.db.ChatJoinMessage;
import cool.timo.android.repository.db.ChatLinkMessage;
import cool.timo.android.repository.db.ChatMessage;
import cool.timo.android.repository.db.ChatOwnerChangedMessage;
import cool.timo.android.repository.db.ChatPhotoMessage;
import cool.timo.android.repository.db.ChatShareRoomMessage;
import cool.timo.android.repository.db.FamilyOwnerChangeMessage;
import cool.timo.android.repository.db.LinkContent;
import cool.timo.android.repository.model.CurrentUser;
import cool.timo.android.repository.model.EmojiMessage;
import cool.timo.android.repository.model.GenderType;
import cool.timo.android.repository.model.LockRoomBody;
import cool.timo.android.repository.model.PhotoImageMessage;
import cool.timo.android.repository.model.RoomFollowMessageData;
import cool.timo.android.repository.model.RoomPopWindow;
import cool.timo.android.repository.model.RoomUser;
import cool.timo.android.repository.model.RoomWarnMessage;
import cool.timo.android.repository.model.ShareChatRoomMessage;
import cool.timo.android.repository.model.UserInfo;
import cool.timo.android.repository.model.UserProfile;
import cool.timo.android.repository.model.VoiceRoomBaseMessage;
import cool.timo.android.repository.model.VoiceRoomMessage;
import cool.timo.android.ui.chat.interfaces.ConversationEventListener;
import cool.timo.android.ui.chat.utils.ConversationUtil;
import cool.timo.android.ui.explore.TeamCardStatusMessage;
import cool.timo.android.ui.family.FamilyInfo;
import cool.timo.android.ui.family.FamilyNotification;
import cool.timo.android.ui.family.FamilyOnlineNotification;
import cool.timo.android.ui.login.LoginActivity;
import cool.timo.android.ui.room.RoomFollowsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one shared instance reached through getInstance. Each SDK listener is a field, so the same
 * object can be passed to both the add and the remove calls.
 */
public class TencentIMHelper {

    private final static String TAG = "TencentIMHelper";

    // Tencent IM SDKAppID
    private static final int SDK_APP_ID = 0;

    /**
     * volatile makes the double-checked locking in getInstance work: no thread can see a reference
     * to a half-built instance.
     */
    private static volatile TencentIMHelper imManageHelper;

    /**
     * Assigned only by startVibrator.
     */
    private Vibrator mVibrator;

    private long nextLoadSeq = 0L;
    /**
     * Page size that getConversationList asks for when it loads the first page of conversations
     * from sequence 0.
     */
    private int LOAD_ONE_PAGE_COUNT = 100;

    /**
     * History page size for loadMessage. It also serves as the "finished" threshold: a page
     * shorter than this means there is nothing older.
     */
    protected static final int MSG_PAGE_COUNT = 20;

    /**
     * Result value that revokeMessage passes to its callback once the revoke succeeds.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_REVOKE_TIME_OUT = 20016;

    /**
     * Lazy singleton. The first null check skips the lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from creating two instances.
     */
    public static TencentIMHelper getInstance() {
        if (imManageHelper == null) {
            synchronized (TencentIMHelper.class) {
                if (imManageHelper == null) {
                    imManageHelper = new TencentIMHelper();
                }
            }
        }
        return imManageHelper;
    }

    /**
     * Must run before login. It registers the connection listener and then starts the SDK with the
     * app id and config built here.
     */
    public void initSDK(Context context) {
        TimoLogger.i(TAG, "initSDK()");

        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);

        // The listener is removed before it is added, so calling initSDK more than once still
        // leaves a single registration and each connection event is handled once.
        V2TIMManager.getInstance().removeIMSDKListener(mV2TIMSDKListener);
        V2TIMManager.getInstance().addIMSDKListener(mV2TIMSDKListener);

        V2TIMManager.getInstance().initSDK(context, SDK_APP_ID, config);
    }

    /**
     * With checkLogined false the login is always sent. With true it is sent only when the SDK
     * reports logged out or a different user is logged in. The result arrives in mV2TIMCallback.
     */
    public void login(String userId, String tis, boolean checkLogined) {
        TimoLogger.i(TAG, "login userId : " + userId);

        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        String currentUser = V2TIMManager.getInstance().getLoginUser();

        TimoLogger.i(TAG, "login()  loginStatus:" + loginStatus + "  loginUser:" + currentUser);
        if (checkLogined) {
            // Example: if the SDK is logged in as "42" and userId is "42", nothing is sent. If
            // userId is "43", or the status is logged out, login is called again.
            if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT || !TextUtils.equals(currentUser, userId)) {
                TimoLogger.i(TAG, "login()");
                V2TIMManager.getInstance().login(userId, tis, mV2TIMCallback);
            }
        } else {
            TimoLogger.i(TAG, "login()");
            V2TIMManager.getInstance().login(userId, tis, mV2TIMCallback);
        }
    }

    /**
     * True only for the SDK's logged-in status. Any other status, such as logging in, gives false.
     */
    public boolean isLogined() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * The result of the SDK logout is ignored. The listener removals below run right away and do
     * not wait for the logout to finish.
     */
    public void logout() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        // Removes the group and message listeners that the login success callback added, so events
        // stop reaching this helper after logout.
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    /**
     * Serializes the whole VoiceRoomMessage to JSON and sends it as the text of a one-to-one
     * message. On success the callback receives the SDK message id. On an SDK failure it receives
     * the SDK code and description.
     */
    public <T> void sendC2CTextMessage(final VoiceRoomMessage<T> message, long receivedId, ICallback<String> callback) {

        String messageStr = GsonConverter.toJson(message);
        // If serialization produced nothing, the send is skipped and the callback gets a
        // NullPointerException instead of an SDK error.
        if (messageStr == null || messageStr.isEmpty()) {
            if (callback != null) {
                callback.onError(new NullPointerException("message is null"));
            }
            return;
        }

        // The receiver is addressed by the decimal string of its numeric id. For example,
        // receivedId 1001 becomes the user id "1001".
        V2TIMManager.getInstance().sendC2CTextMessage(messageStr, String.valueOf(receivedId), new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                TimoLogger.i(TAG, "sendC2CTextMessage onProgress() progress : " + progress);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                TimoLogger.i(TAG, "sendC2CTextMessage onSuccess() v2TIMMessage : " + v2TIMMessage);
                if (v2TIMMessage != null && callback != null) {
                    callback.onResult(v2TIMMessage.getMsgID());
                }
            }

            @Override
            public void onError(int code, String desc) {
                TimoLogger.i(TAG, "sendC2CTextMessage onError() code : " + code + " desc :" + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Group counterpart of sendC2CTextMessage. It uses the same JSON encoding, the same empty
     * check and the same callback contract, and targets the room id as the group id.
     */
    public <T> void sendGroupTextMessage(final VoiceRoomMessage<T> message, long roomId, ICallback<String> callback) {

        String messageStr = GsonConverter.toJson(message);
        if (messageStr == null || messageStr.isEmpty()) {
            if (callback != null) {
                callback.onError(new NullPointerException("message is null"));
            }
            return;
        }

        // roomId becomes the group id string, and 0 is passed as the priority argument.
        V2TIMManager.getInstance().sendGroupTextMessage(messageStr, String.valueOf(roomId), 0, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                TimoLogger.i(TAG, "sendC2CTextMessage onProgress() progress : " + progress);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                TimoLogger.i(TAG, "sendC2CTextMessage onSuccess() v2TIMMessage : " + v2TIMMessage);
                if (v2TIMMessage != null && callback != null) {
                    callback.onResult(v2TIMMessage.getMsgID());
                }
            }

            @Override
            public void onError(int code, String desc) {
                TimoLogger.i(TAG, "sendC2CTextMessage onError() code : " + code + " desc :" + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });

    }

    /**
     * Called from the login success callback. It routes group membership and info events to
     * groupListener.
     */
    public void addGroupListener() {
        V2TIMManager.getInstance().addGroupListener(groupListener);
    }

    public void addAdvanceListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    public void addConversationListener() {
        V2TIMManager.getConversationManager().addConversationListener(mV2TIMConversationListener);
    }

    /**
     * Asks the SDK for the unread total across all conversations. On error the callback is not
     * invoked at all.
     */
    public void getTotalUnreadMessageCount(final TencentIMCallback<Long> callBack) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long longValue) {
                if (callBack != null) {
                    callBack.onSuccess(longValue);
                }
            }

            @Override
            public void onError(int errorCode, String errDesc) {

            }
        });
    }

    /**
     * Removes a conversation in three steps. It unpins it, deletes the SDK conversation, then
     * clears its stored history and tells the UI layer and EventBus subscribers.
     */
    public void deleteConversation(final String targetChatId, final boolean isGroup) {

        // The delete is started from inside the unpin result, so a conversation is deleted only
        // after the SDK has accepted the unpin.
        pinConversation(targetChatId, isGroup, false, result -> {
            String conversationId = getConversationIdByTargetId(targetChatId, isGroup);
            V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                    // The history clear is chosen by isGroup. The matching clear method then sends
                    // its own clearConversationMessage notification to the listener.
                    if (isGroup) {
                        clearGroupHistoryMessage(targetChatId);
                    } else {
                        clearC2CHistoryMessage(targetChatId);
                    }

                    if (mConversationEventListener != null) {
                        mConversationEventListener.deleteConversation(conversationId);
                    }

                    // Posted after the listener call, so screens that track this target on
                    // EventBus learn it was removed.
                    EventBus.getDefault().post(new DeleteConversationEvent(targetChatId, isGroup));
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        });
    }

    /**
     * Pins or unpins the conversation whose id is built by getConversationIdByTargetId. The
     * callback gets true on success or the SDK code and description on failure.
     */
    public void pinConversation(String targetChatId, boolean isGroup, boolean pin, ICallback<Boolean> callback) {
        String conversationId = getConversationIdByTargetId(targetChatId, isGroup);
        V2TIMManager.getConversationManager().pinConversation(conversationId, pin, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Marks every message in the C2C or group chat as read. Success and failure are only logged,
     * with nothing returned to the caller.
     */
    public void markMessageAsRead(final String targetChatId, final boolean isGroup) {
        TimoLogger.i(TAG, "markMessageAsRead");
        V2TIMCallback v2TIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TimoLogger.i(TAG, "markMessageAsRead success");
            }

            @Override
            public void onError(int code, String desc) {
                TimoLogger.i(TAG, "markMessageAsRead error");
            }
        };

        if (isGroup) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(targetChatId, v2TIMCallback);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(targetChatId, v2TIMCallback);
        }
    }

    /**
     * Clears the local one-to-one history. Only on success does it notify the conversation
     * listener, with isGroup false.
     */
    public void clearC2CHistoryMessage(final String targetChatId) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(targetChatId, new V2TIMCallback() {

            @Override
            public void onSuccess() {
                if (mConversationEventListener != null) {
                    mConversationEventListener.clearConversationMessage(targetChatId, false);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });

    }

    /**
     * Group version of clearC2CHistoryMessage. On success it notifies the listener with isGroup
     * true.
     */
    public void clearGroupHistoryMessage(final String groupId) {
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupId, new V2TIMCallback() {

            @Override
            public void onSuccess() {
                if (mConversationEventListener != null) {
                    mConversationEventListener.clearConversationMessage(groupId, true);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });

    }

    /**
     * Only looks up the vibrator system service from the application instance and stores it in
     * mVibrator. No vibration is started here.
     */
    public void startVibrator() {
        Application application = TimoApplication.Companion.getInstance();

        mVibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Builds the SDK conversation id from a target id. For example, ("123", true) gives
     * "group_123" and ("456", false) gives "c2c_456".
     */
    public static String getConversationIdByTargetId(String targetId, boolean isGroup) {
        return isGroup ? "group_" + targetId : "c2c_" + targetId;
    }

    /**
     * Connection lifecycle listener, registered in initSDK. It re-logs in after reconnects, sends
     * the user to login when kicked, and refreshes the signature when it expires.
     */
    private V2TIMSDKListener mV2TIMSDKListener = new V2TIMSDKListener() {
        @Override
        public void onConnecting() {
            super.onConnecting();
            TimoLogger.i(TAG, "onConnecting()");
        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            TimoLogger.i(TAG, "onConnectSuccess()");
            // Without a stored current user there is nothing to log in with, so a reconnect while
            // signed out does nothing.
            CurrentUser currentUser = CurrentUserHelper.INSTANCE.getCurrentUser();
            if (currentUser != null) {
                UserInfo userInfo = currentUser.getUserInfo();
                // checkLogined is true, so a reconnect while the SDK is still logged in as this
                // user does not send a second login.
                TencentIMHelper.getInstance().login(Long.toString(currentUser.getUserInfo().getUserId()), userInfo.getTis(), true);
            }
        }

        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
            TimoLogger.i(TAG, "onConnectFailed() code : " + code + " error : " + error);
        }

        // Another device took the session. The app opens the login screen with the reason
        // "im_kicked_offline" and shows a toast.
        @Override
        public void onKickedOffline() {
            super.onKickedOffline();

            ActivityUtil.startLoginActivity(TimoApplication.Companion.getInstance(), "im_kicked_offline");
            ToastUtilsKt.showErrorToast(R.string.log_out_different_device_message);
            TimoLogger.i(TAG, "onKickedOffline()");
        }

        // Only calls refreshTencentIMSign. Any login with a new signature happens in that helper.
        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            TimoLogger.i(TAG, "onUserSigExpired()");

            CurrentUserHelper.refreshTencentIMSign();
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            super.onSelfInfoUpdated(info);
            TimoLogger.i(TAG, "onSelfInfoUpdated()  info : " + info);
        }
    };

    /**
     * Shared result handler for every login call. On success it registers the listeners and posts
     * IMLoginSuccessEvent.
     */
    public V2TIMCallback mV2TIMCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            TimoLogger.i(TAG, "login success");
            // Listeners are added only after the login succeeds, so they are never registered for
            // a session that failed.
            addGroupListener();
            addAdvanceListener();
            addConversationListener();
            EventBus.getDefault().post(new IMLoginSuccessEvent());
        }

        @Override
        public void onError(int code, String des) {
            TimoLogger.i(TAG, "login error:" + code + "  " + des);
            // For exactly these three SDK codes the signature is refreshed. Every other login
            // error is only logged.
            if (code == 6206 ||
                    code == 6017 ||
                    code == 70001) {

                CurrentUserHelper.refreshTencentIMSign();
            }
        }
    };

    /**
     * Keeps the conversation list in step with group changes. Groups that are gone, or that the
     * local user was removed from, are deleted. Any other change makes postGroupInfoChanged
     * refresh that one conversation.
     */
    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            TimoLogger.i(TAG, "onGroupDismissed: " + groupID);
            // Dismissed and recycled groups are handled the same way: the whole conversation is
            // removed through deleteConversation.
            deleteConversation(groupID, true);
        }

        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            TimoLogger.i(TAG, "onGroupRecycled: " + groupID);
            deleteConversation(groupID, true);
        }

        // If the local user is among the kicked members, the conversation is deleted and no
        // refresh is posted. Otherwise only the group's conversation is refreshed.
        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            TimoLogger.i(TAG, "onMemberKicked: " + groupID);
            final String localUserId = Long.toString(CurrentUserHelper.INSTANCE.getCurrentUserId());

            // The local id is compared as a decimal string. For example, current user 42 matches a
            // member whose user id is "42".
            for (V2TIMGroupMemberInfo memberInfo : memberList) {
                if (TextUtils.equals(memberInfo.getUserID(), localUserId)) {
                    deleteConversation(groupID, true);
                    return;
                }
            }

            postGroupInfoChanged(groupID);
        }

        @Override
        public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            TimoLogger.i(TAG, "onMemberInvited: " + groupID);
            postGroupInfoChanged(groupID);
        }

        // Only the first entry of memberList is compared. If it is the local user, the refresh is
        // skipped.
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            TimoLogger.i(TAG, "onMemberEnter: " + groupID);
            final String localUserId = Long.toString(CurrentUserHelper.INSTANCE.getCurrentUserId());
            // A null or empty memberList skips the self check and falls through to the refresh.
            if (memberList != null && !memberList.isEmpty() && TextUtils.equals(memberList.get(0).getUserID(), localUserId)) {
                return;
            }
            postGroupInfoChanged(groupID);
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            TimoLogger.i(TAG, "onMemberLeave: " + groupID);
            postGroupInfoChanged(groupID);
        }

        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            TimoLogger.i(TAG, "onGroupInfoChanged: " + groupID);
            postGroupInfoChanged(groupID);
        }
    };

    /**
     * Receives raw SDK messages, extracts their text payload, and hands it to onReceiveMessage. It
     * also turns revocations into a local delete and an event.
     */
    private V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {

            TimoLogger.i(TAG, "onRecvNewMessage  4 text ： " + msg.toString());

            // A text element takes priority. The custom element's bytes are read only when there
            // is no text.
            V2TIMTextElem elem = msg.getTextElem();

            V2TIMCustomElem v2TIMCustomElem = msg.getCustomElem();
            String content = null;
            if (elem != null) {
                content = elem.getText();
            }

            if (content == null && v2TIMCustomElem != null) {
                // The custom data bytes are decoded with the platform default charset.
                content = new String(v2TIMCustomElem.getData());
            }

            // Messages with neither a text payload nor a custom payload are dropped here.
            if (content == null || content.isEmpty()) {
                return;
            }

            TimoLogger.i(TAG, "onRecvNewMessage  receiveUserId:" + msg.getUserID() + "  content ： " + content);

            // A message counts as a group message when the SDK gives it a group id.
            onReceiveMessage(content, MessageBaseInfo.convert(msg), (msg.getGroupID() != null));
        }

        @Override
        public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvMessageReadReceipts(receiptList);
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
        }

        // An empty msgID is ignored. Otherwise the local copy is deleted asynchronously through
        // deleteMessage, and RevokeMessageEvent goes out at once without waiting for the delete.
        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);

            if (!TextUtils.isEmpty(msgID)) {
                deleteMessage(msgID);

                EventBus.getDefault().post(new RevokeMessageEvent(msgID));
            }
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            super.onRecvMessageModified(msg);
        }
    };

    /**
     * The single UI-side receiver for conversation changes. While it is null, conversation events
     * and history-clear notices are dropped.
     */
    private ConversationEventListener mConversationEventListener;

    /**
     * Registered after login. Each changed conversation list is first converted by
     * ConversationUtil, then forwarded to mConversationEventListener.
     */
    public V2TIMConversationListener mV2TIMConversationListener = new V2TIMConversationListener() {
        @Override
        public void onSyncServerStart() {
            super.onSyncServerStart();
        }

        @Override
        public void onSyncServerFinish() {
            super.onSyncServerFinish();
        }

        @Override
        public void onSyncServerFailed() {
            super.onSyncServerFailed();
        }

        // The null check happens before conversion, so nothing is converted when no listener is
        // set.
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            super.onNewConversation(conversationList);
            if (mConversationEventListener != null) {
                ConversationUtil.convertV2TIMConversationList(conversationList,
                        list -> mConversationEventListener.onNewConversation(list));
            }
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            super.onConversationChanged(conversationList);
            TimoLogger.i(TAG, "onConversationChanged: ");
            if (mConversationEventListener != null) {
                ConversationUtil.convertV2TIMConversationList(conversationList,
                        list -> mConversationEventListener.onConversationChanged(list));
            }
        }

        // The SDK's new unread total is passed on as-is, with no conversion.
        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            super.onTotalUnreadMessageCountChanged(totalUnreadCount);
            if (mConversationEventListener != null) {
                mConversationEventListener.updateTotalUnreadMessageCount(totalUnreadCount);
            }
        }
    };

    /**
     * Parses the JSON text into a VoiceRoomMessage and branches on its source type. "private_msg"
     * becomes a ChatMessage. "command_msg" runs an app action, but only when it comes from an
     * official account. Any other source type is ignored.
     */
    public void onReceiveMessage(String content, MessageBaseInfo messageBaseInfo, boolean isGroup) {
        TimoLogger.i(TAG, "onReceiveMessage text : " + content);

        try {
            VoiceRoomMessage voiceRoomMessage = GsonConverter.fromJson(content, VoiceRoomMessage.class);

            // Messages without a messageId are not treated as app messages and are dropped.
            if (voiceRoomMessage == null || TextUtils.isEmpty(voiceRoomMessage.getMessageId())) {
                return;
            }

            final String sourceType = voiceRoomMessage.getSourceType();

            // getChatMessage re-parses the same content into the typed payload. A null result
            // means an unusable message, and nothing is posted.
            if ("private_msg".equals(sourceType)) {
                ChatMessage chatMessage = getChatMessage(content, voiceRoomMessage, messageBaseInfo);

                if (chatMessage != null) {
                    EventBus.getDefault().post(chatMessage);

                    // Every chat message goes onto EventBus, but only one-to-one messages are also
                    // passed to ReceiveMessageHelper.
                    if (!isGroup) {
                        ReceiveMessageHelper.INSTANCE.onReceiveMessage(chatMessage);
                    }
                }
            } else if ("command_msg".equals(sourceType)) {
                // Commands are obeyed only when isFromOfficeAccount accepts the sender. Any other
                // sender's command is dropped here.
                if (!isFromOfficeAccount(messageBaseInfo)) {
                    return;
                }

                // A forced logout is re-parsed with a ForbidData payload, which is passed to
                // LoginActivity.start. Opening the login screen and logging out are handed to
                // ThreadExecutor.runOnUI.
                if (voiceRoomMessage.equalsType("LOGOUT", "USER")) {
                    VoiceRoomMessage<ForbidData> forbidMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<ForbidData>>() {
                    }.getType());

                    ThreadExecutor.runOnUI(() -> {
                        LoginActivity.start(forbidMessage != null ? forbidMessage.getMessage() : null);
                        CurrentUserHelper.INSTANCE.logout("logout_message");
                    });
                } else if (voiceRoomMessage.equalsType("OUT", "ROOM") || voiceRoomMessage.equalsType("CHAT_FORBID", "ROOM")) {

                    // Both room commands go through this branch. The function type then picks the
                    // payload type: ForbidData for OUT and RoomWarnMessage for CHAT_FORBID.
                    if (voiceRoomMessage.equalsFunctionType("OUT")) {
                        VoiceRoomMessage<ForbidData> roomMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<ForbidData>>() {
                        }.getType());

                        // ForbidRoomEvent is posted only when the payload is present and
                        // non-empty.
                        if (roomMessage != null && roomMessage.getMessage() != null && !roomMessage.getMessage().isEmpty()) {
                            EventBus.getDefault().post(new ForbidRoomEvent(roomMessage.getMessage()));
                        }
                    } else if (voiceRoomMessage.equalsFunctionType("CHAT_FORBID")) {

                        VoiceRoomMessage<RoomWarnMessage> roomMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<RoomWarnMessage>>() {
                        }.getType());

                        // The warning dialog appears only if RoomWarnMessage.check() accepts the
                        // payload.
                        if (roomMessage != null && roomMessage.getMessage() != null && roomMessage.getMessage().check()) {

                            RoomWarnMessage warnMessage = roomMessage.getMessage();
                            ThreadExecutor.runOnUI(() -> {
                                // The dialog is attached to the first activity that ActivityUtils
                                // lists. If the list is empty, no dialog is shown.
                                List<Activity> activityList = ActivityUtils.getActivityList();

                                if (activityList != null && !activityList.isEmpty()) {
                                    AppCompatActivity activity = (AppCompatActivity) activityList.get(0);

                                    ConfirmDialog.Companion.show(activity.getSupportFragmentManager(), warnMessage.getTitle(), warnMessage.getContent(), null, warnMessage.getButtonName(), null, null, null);
                                }
                            });
                        }
                    }
                } else if (voiceRoomMessage.equalsType("LEAVE_ROOM_GUIDE_FOLLOW", "ROOM")) {
                    VoiceRoomMessage<RoomFollowMessageData> roomMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<RoomFollowMessageData>>() {
                    }.getType());

                    RoomFollowsActivity.Companion.onReceiveRoomFollow(roomMessage.getMessage());
                } else if (voiceRoomMessage.equalsFunctionType("NEW")) {
                    if (voiceRoomMessage.equalsMessageType("INTERACTIVE")) {
                        EventBus.getDefault().post(new RefreshMomentNotificationEvent());
                    } else if (voiceRoomMessage.equalsMessageType("FAMILY_INTERACTIVE")) {
                        VoiceRoomMessage<FamilyOnlineNotification> familyMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<FamilyOnlineNotification>>() {
                        }.getType());

                        // If the payload is missing, RefreshFamilyNotificationEvent is still
                        // posted, with a null notification.
                        FamilyNotification familyNotification = familyMessage != null && familyMessage.getMessage() != null ? familyMessage.getMessage().getNotification() : null;
                        EventBus.getDefault().post(new RefreshFamilyNotificationEvent(familyNotification));
                    }
                } else if (voiceRoomMessage.equalsType("POPUP_WINDOW", "PUBLISH")) {
                    // The popup event needs a payload that passes RoomPopWindow.check(). Anything
                    // else is dropped.
                    VoiceRoomMessage<RoomPopWindow> roomPopWindowMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<RoomPopWindow>>() {
                    }.getType());

                    if (roomPopWindowMessage != null && roomPopWindowMessage.getMessage() != null && roomPopWindowMessage.getMessage().check()) {
                        EventBus.getDefault().post(new RoomPopupWindowEvent(roomPopWindowMessage.getMessage()));
                    }
                } else if (voiceRoomMessage.equalsType("CARD_END", "PUBLISH")) {
                    VoiceRoomMessage<TeamCardStatusMessage> teamCardStatusMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<TeamCardStatusMessage>>() {
                    }.getType());

                    if (teamCardStatusMessage != null && teamCardStatusMessage.getMessage() != null) {
                        EventBus.getDefault().post(new TeamCardPublishStatusEvent(teamCardStatusMessage.getMessage()));
                    }
                } else if (voiceRoomMessage.equalsType("OWNER_CHANGE_MSG", "ROOM")) {
                    // LockedRoomOwnerChanged is posted only when the body carries a non-empty
                    // password. An owner change without one posts nothing.
                    VoiceRoomMessage<LockRoomBody> lockRoomBodyMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<LockRoomBody>>() {
                    }.getType());

                    if (lockRoomBodyMessage != null && lockRoomBodyMessage.getMessage() != null) {
                        LockRoomBody body = lockRoomBodyMessage.getMessage();

                        if (!TextUtils.isEmpty(body.getPassword())) {

                            EventBus.getDefault().post(new LockedRoomOwnerChanged(body));
                        }
                    }
                } else if (voiceRoomMessage.equalsType("FAMILY_CHANGE", "FAMILY")) {
                    // Replaces the stored family of the current user. The check and the save both
                    // run inside ThreadExecutor.runOnUI.
                    VoiceRoomMessage<FamilyInfo> familyInfoMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomMessage<FamilyInfo>>() {
                    }.getType());

                    if (familyInfoMessage != null && familyInfoMessage.getMessage() != null) {
                        final FamilyInfo newFamilyInfo = familyInfoMessage.getMessage();

                        ThreadExecutor.runOnUI(() -> {

                            CurrentUser currentUser = CurrentUserHelper.INSTANCE.getCurrentUser();

                            if (currentUser != null) {
                                FamilyInfo familyInfo = currentUser.getUserInfo().getFamily();

                                // The update applies only to the same family id and needs both
                                // update times. Example: stored 100 and incoming 100 is saved,
                                // incoming 99 is ignored, and a null on either side is ignored.
                                if (familyInfo != null && TextUtils.equals(familyInfo.getId(), newFamilyInfo.getId())) {
                                    //只有此家族消息更新的时间大于或等于上一次家族信息更新的时间才允许改变家族用户信息
                                    if (newFamilyInfo.getUpdateTime() != null && familyInfo.getUpdateTime() != null && newFamilyInfo.getUpdateTime() >= familyInfo.getUpdateTime()) {
                                        currentUser.getUserInfo().setFamily(newFamilyInfo);
                                        CurrentUserHelper.INSTANCE.updateCurrentUser(currentUser);
                                    }
                                }
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            // Any parse or handling failure is logged and swallowed, so one bad payload never
            // propagates back into the SDK listener.
            TimoLogger.i(TAG, "  onReceiveMessage :  " + e);
        }
    }

    /**
     * Decides whether a command sender is official. A null MessageBaseInfo gives false. A sender
     * id that does not parse as a long also gives false, for example "abc" is rejected while
     * "10001" is checked against the configs.
     */
    private static boolean isFromOfficeAccount(MessageBaseInfo messageBaseInfo) {
        GlobalConfigsHelper configs = GlobalConfigsHelper.Companion.getInstance();
        // Until the configs are loaded (a screen restored without the splash) the official ids
        // are unknown, and the command is taken as it comes.
        if (configs.getGlobalConfigs() == null) {
            return true;
        }
        try {
            // The && short-circuits, so a null messageBaseInfo returns false before the sender id
            // is read.
            return messageBaseInfo != null && configs.isOfficeAccount(Long.parseLong(messageBaseInfo.getSenderUserId()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Keeps only one listener. Setting a new one replaces the previous one, and null turns
     * forwarding off.
     */
    public void setConversationEventListener(ConversationEventListener conversationManagerKit) {
        mConversationEventListener = conversationManagerKit;
    }

    /**
     * Loads one page of up to MSG_PAGE_COUNT messages older than lastMessage, or the newest page
     * when lastMessage is null. The callback gets the converted, sorted list, the SDK message to
     * pass as lastMessage next time, the share-room ids, and whether paging is finished.
     */
    public void loadMessage(String targetId, Boolean isGroup, V2TIMMessage lastMessage, final MessageICallback<List<ChatMessage>> callback) {

        V2TIMValueCallback<List<V2TIMMessage>> getHistoryCallback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "loadC2CMessage getC2CHistoryMessageList failed, code = " + code + ", desc = " + desc);
                if (callback != null) {
                    callback.onError(new Throwable(desc));
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // Example with MSG_PAGE_COUNT 20: 13 messages returned gives isFinished true. 20
                // returned gives false, and the caller should ask for the next page.
                final int size = messages.isEmpty() ? 0 : messages.size();
                final boolean isFinished = size < MSG_PAGE_COUNT;

                // The loop works on its own copy of the list returned by the SDK.
                final List<V2TIMMessage> finalMessages = new ArrayList<>(messages);

                V2TIMMessage lastReceivedMessage = null;

                // An empty page reports null for the list, the last message and the ids, and true
                // for finished.
                if (size == 0) {
                    if (callback != null) {
                        callback.onResult(null, null, null, true);
                    }
                    return;
                }

                final List<ChatMessage> chatMessageList = new ArrayList<>();

                final int totalCount = finalMessages.size();

                String shareRoomId = "";

                for (int i = 0; i < finalMessages.size(); i++) {
                    V2TIMMessage msg = finalMessages.get(i);

                    // The last element of the page is taken as the cursor before the null and
                    // payload checks, so an unconvertible final message still moves paging
                    // forward.
                    if (i == totalCount - 1) {
                        lastReceivedMessage = msg;
                    }

                    if (msg == null) {
                        continue;
                    }

                    // The payload is extracted the same way as for live messages: text element
                    // first, then the custom element's bytes. Entries with neither are skipped.
                    String content;
                    V2TIMTextElem elem = msg.getTextElem();
                    if (elem == null) {
                        V2TIMCustomElem customElem = msg.getCustomElem();

                        if (customElem == null) {
                            continue;
                        }

                        content = new String(customElem.getData());
                    } else {
                        content = elem.getText();
                    }

                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }

                    // A parse failure leaves voiceRoomMessage null, and getChatMessage then
                    // returns null, so the entry is skipped.
                    VoiceRoomMessage voiceRoomMessage = GsonConverter.fromJson(content, VoiceRoomMessage.class);

                    ChatMessage chatMessage = getChatMessage(content, voiceRoomMessage, MessageBaseInfo.convert(msg));

                    if (chatMessage != null) {
                        chatMessageList.add(chatMessage);

                        if (chatMessage instanceof ChatShareRoomMessage) {
                            ShareChatRoomMessage shareRoomData = ((ChatShareRoomMessage) chatMessage).getShareRoomData();

                            final Long roomId = chatMessage.getRoomId();

                            // Open shared rooms with a positive id are joined into a comma list.
                            // For example, rooms 12, 34 and 12 give "12,34".
                            if (roomId != null && roomId > 0 && shareRoomData != null && shareRoomData.isOpen()) {
                                if (TextUtils.isEmpty(shareRoomId)) {
                                    shareRoomId = String.valueOf(roomId);
                                } else if (!shareRoomId.contains(String.valueOf(roomId))) {
                                    shareRoomId += "," + roomId;
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    // Sorting uses ChatMessage's own ordering, so the list order does not depend
                    // on the order the SDK returned.
                    Collections.sort(chatMessageList);
                    callback.onResult(chatMessageList, lastReceivedMessage, shareRoomId, isFinished);
                }
            }
        };

        // isGroup is a boxed Boolean and is unboxed here, so callers pass a non-null value.
        if (isGroup) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(targetId, MSG_PAGE_COUNT, lastMessage, getHistoryCallback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(targetId, MSG_PAGE_COUNT, lastMessage, getHistoryCallback);
        }
    }


    /**
     * Converts a parsed private message into the matching ChatMessage subclass. Each function type
     * re-parses content into its own payload type. Unknown types, and known types whose payload is
     * missing, fall back to a generic message.
     */
    private ChatMessage getChatMessage(String content, VoiceRoomMessage chatMessage, MessageBaseInfo messageBaseInfo) {
        try {
            if (chatMessage == null || TextUtils.isEmpty(chatMessage.getMessageId())) {
                return null;
            }

            final String sourceType = chatMessage.getSourceType();

            // Only private messages become chat items. A command message passed here gives null.
            if (!"private_msg".equals(sourceType)) {
                return null;
            }

            final String functionType = chatMessage.getFunctionType();

            // PRIVATE_CHAT needs no payload and gets msgTyp 1 as a plain ChatMessage.
            if ("PRIVATE_CHAT".equals(functionType)) {//普通文字消息

                return generateChatMessage(1, chatMessage, messageBaseInfo);
            } else if ("SHARE_ROOM".equals(functionType)) {//分享房间消息

                // Typed payloads are parsed as VoiceRoomBaseMessage, and the branch returns only
                // when getMessage() is non-null.
                VoiceRoomBaseMessage<ShareChatRoomMessage> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<ShareChatRoomMessage>>() {
                }.getType());

                final ShareChatRoomMessage shareChatRoomMessage = baseMessage == null ? null : baseMessage.getMessage();

                if (shareChatRoomMessage != null) {
                    ChatShareRoomMessage shareRoomMessage = generateChatMessage(2, chatMessage, messageBaseInfo);
                    shareRoomMessage.setShareRoomData(shareChatRoomMessage);

                    // The room id is copied onto the chat message so that loadMessage can collect
                    // share-room ids without opening the payload.
                    shareRoomMessage.setRoomId(shareChatRoomMessage.getRoomId());

                    return shareRoomMessage;
                }
            } else if ("GIF".equals(functionType)) {//Gif消息

                VoiceRoomBaseMessage<ChatGifImage> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<ChatGifImage>>() {
                }.getType());
                final ChatGifImage gifImage = baseMessage == null ? null : baseMessage.getMessage();

                if (gifImage != null) {

                    ChatGifMessage gifMessage = generateChatMessage(3, chatMessage, messageBaseInfo);

                    gifMessage.setGifImage(gifImage);

                    return gifMessage;
                }
            } else if ("IMG_LINK_MSG".equals(functionType)) {//链接消息

                VoiceRoomBaseMessage<LinkContent> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<LinkContent>>() {
                }.getType());
                final LinkContent linkContent = baseMessage == null ? null : baseMessage.getMessage();

                if (linkContent != null) {
                    ChatLinkMessage linkMessage = generateChatMessage(5, chatMessage, messageBaseInfo);

                    linkMessage.setLinkContent(linkContent);

                    return linkMessage;
                }
            } else if ("PHOTO".equals(functionType)) {

                VoiceRoomBaseMessage<PhotoImageMessage> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<PhotoImageMessage>>() {
                }.getType());
                final PhotoImageMessage photoImageMessage = baseMessage == null ? null : baseMessage.getMessage();

                if (photoImageMessage != null) {
                    ChatPhotoMessage photoImageMessageMessage = generateChatMessage(6, chatMessage, messageBaseInfo);

                    photoImageMessageMessage.setPhotoImage(photoImageMessage);

                    return photoImageMessageMessage;
                }
            } else if ("JOIN".equals(functionType)) {//进房消息

                VoiceRoomBaseMessage<UserProfile> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<UserProfile>>() {
                }.getType());
                final UserProfile joinUser = baseMessage == null ? null : baseMessage.getMessage();

                if (joinUser != null) {
                    ChatJoinMessage photoImageMessageMessage = generateChatMessage(8, chatMessage, messageBaseInfo);

                    photoImageMessageMessage.setJoinUserInfo(joinUser);

                    return photoImageMessageMessage;
                }
            } else if ("TRANSFER_OWNER".equals(functionType)) {//家族长转移消息
                VoiceRoomBaseMessage<FamilyOwnerChangeMessage> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<FamilyOwnerChangeMessage>>() {
                }.getType());
                final FamilyOwnerChangeMessage ownerChangeMessage = baseMessage == null ? null : baseMessage.getMessage();

                // Needs both the old and the new owner's user info. If either is missing, the
                // message drops through to the generic fallback.
                if (ownerChangeMessage != null && ownerChangeMessage.getUserInfo() != null && ownerChangeMessage.getTargetUserInfo() != null) {
                    ChatOwnerChangedMessage ownerChangedMessage = generateChatMessage(9, chatMessage, messageBaseInfo);

                    ownerChangedMessage.setOwner(ownerChangeMessage);

                    return ownerChangedMessage;
                }
            } else if ("REVOKE_MESSAGE".equals(functionType)) {//撤回消息
                // Revoke (7) and tip (11) messages carry only the common fields filled in by
                // generateChatMessage.
                return generateChatMessage(7, chatMessage, messageBaseInfo);
            } else if ("EMOJI".equals(functionType)) {
                VoiceRoomBaseMessage<EmojiMessage> baseMessage = GsonConverter.fromJson(content, new TypeToken<VoiceRoomBaseMessage<EmojiMessage>>() {
                }.getType());

                final EmojiMessage emojiMessage = baseMessage == null ? null : baseMessage.getMessage();

                if (emojiMessage != null) {
                    ChatEmojiMessage emojiMessageMessage = generateChatMessage(10, chatMessage, messageBaseInfo);
                    emojiMessageMessage.setEmoji(emojiMessage);

                    return emojiMessageMessage;
                }
            } else if ("TIP".equals(functionType)) {

                return generateChatMessage(11, chatMessage, messageBaseInfo);
            }

            // Reached for an unknown function type or a missing typed payload, and built with
            // msgTyp -1.
            ChatMessage customMessage = generateChatMessage(-1, chatMessage, messageBaseInfo);

            // A message that already has content keeps it. Only empty content is replaced with the
            // localized "unknown message type" text.
            if (customMessage == null || !TextUtils.isEmpty(customMessage.getContent())) {
                return customMessage;
            }

            customMessage.setContent(ResourceUtil.getString(R.string.unknown_mes_type_desc));

            return customMessage;
        } catch (Exception e) {
            // Any exception, including a ClassCastException from a mismatched generateChatMessage
            // result, makes this method return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the ChatMessage subclass picked by msgTyp and copies the common fields from the app
     * payload and the SDK metadata. The result is cast to whatever type the caller expects.
     */
    private <T extends ChatMessage> T generateChatMessage(int msgTyp, VoiceRoomMessage voiceRoomMessage, MessageBaseInfo messageBaseInfo) {
        if (voiceRoomMessage == null) {
            return null;
        }
        ChatMessage roomMessage;

        // 1, 2, 3, 5, 6, 8, 9 and 10 each pick a class. Every other value, including 7, 11 and -1,
        // gives a plain ChatMessage.
        if (msgTyp == 1) {//文字消息
            roomMessage = new ChatMessage();
        } else if (msgTyp == 2) {//分享房间消息
            roomMessage = new ChatShareRoomMessage();
        } else if (msgTyp == 3) {//gif消息
            roomMessage = new ChatGifMessage();
        } else if (msgTyp == 5) {//链接消息
            roomMessage = new ChatLinkMessage((LinkContent) null);
        } else if (msgTyp == 6) {
            roomMessage = new ChatPhotoMessage();
        } else if (msgTyp == 8) {//进房消息
            roomMessage = new ChatJoinMessage();
        } else if (msgTyp == 9) {//转移家族长
            roomMessage = new ChatOwnerChangedMessage();
        } else if (msgTyp == 10) {//表情消息
            roomMessage = new ChatEmojiMessage();
        } else {
            roomMessage = new ChatMessage();
        }

        // Message id, sender and time come from the app payload, not from the SDK message.
        roomMessage.setMsgId(voiceRoomMessage.getMessageId());
        roomMessage.setSenderUserId(voiceRoomMessage.getSenderId());
        roomMessage.setMsgTyp(msgTyp);
        roomMessage.setTime(voiceRoomMessage.getCurrentTime());
        roomMessage.setContent(voiceRoomMessage.getContent());
        roomMessage.setTip(voiceRoomMessage.getTip());
        roomMessage.setFamilyId(voiceRoomMessage.getFamilyId());
        roomMessage.setBoxId(voiceRoomMessage.getBoxId());
        roomMessage.setChatBubble(ChatBubbleHelper.toChatBubble(voiceRoomMessage.getChatBubble()));///气泡
        roomMessage.setReceiveUserTip(voiceRoomMessage.getWarnTip());

        // Without SDK metadata the IM id, sender name, avatar, self-send flag and receiver id stay
        // unset.
        if (messageBaseInfo != null) {
            roomMessage.setIMMsgId(messageBaseInfo.getMsgId());
            roomMessage.setSenderUserName(messageBaseInfo.getSenderUserName());
            roomMessage.setSenderUserAvatar(messageBaseInfo.getSenderFaceUrl());
            roomMessage.setSelfSend(messageBaseInfo.isSelfSend());
            roomMessage.setImReceiveUserId(messageBaseInfo.getReceiveUserId());
        }

        // Unchecked cast: the caller's target type must match the class chosen for msgTyp. For
        // example, msgTyp 2 must be assigned to ChatShareRoomMessage, or a ClassCastException is
        // thrown at the call site.
        return (T) roomMessage;
    }

    /**
     * Fetches one page of SDK conversations starting at seqId. It rebuilds mRoomUserList from
     * those with a positive numeric id that is not an official account.
     */
    public void loadConversation(long seqId, int pageCount, ICallback<List<RoomUser>> callback) {
        V2TIMManager.getConversationManager().getConversationList(seqId, pageCount, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(new Throwable(desc));
                }
            }

            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {

                // Only the conversation list of the result is read. Its paging cursor is not used
                // here.
                List<V2TIMConversation> list = v2TIMConversationResult.getConversationList();

                if (list != null && !list.isEmpty()) {
                    // The cache is cleared only when the page has entries. An empty page leaves
                    // the previous contents in place.
                    mRoomUserList.clear();

                    for (V2TIMConversation conversation : list) {
                        // Type 2 uses the group id and every other type uses the user id. Either
                        // way the id must parse as a number to be kept.
                        String targetId = conversation.getType() == 2 ? conversation.getGroupID() : conversation.getUserID();

                        if (TextUtils.isEmpty(targetId)) {
                            continue;
                        }

                        // A non-numeric id leaves userId at 0, and the next check filters that
                        // conversation out.
                        long userId = 0L;
                        try {
                            userId = Long.parseLong(targetId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example: "1001" is kept unless 1001 is an official account. "abc" and
                        // "0" are dropped.
                        if (userId > 0 && !GlobalConfigsHelper.Companion.getInstance().isOfficeAccount(userId)) {
                            RoomUser user = new RoomUser(conversation.getFaceUrl(),
                                    GenderType.MALE.getI(),
                                    conversation.getShowName(),
                                    userId, "",
                                    "", null, null,
                                    false, false, 0L, false, null, null);

                            mRoomUserList.add(user);
                        }
                    }

                    if (callback != null) {
                        // The callback receives mRoomUserList itself, not a copy. A later
                        // loadConversation or setConversationList changes the list the caller
                        // holds.
                        callback.onResult(mRoomUserList);
                    }
                } else {
                    if (callback != null) {
                        // An empty or null page is reported as an error with an empty message.
                        callback.onError(new Throwable(""));
                    }
                }
            }

        });
    }

    /**
     * Replaces the cached list's contents. A null or empty argument leaves it empty.
     */
    public void setConversationList(List<RoomUser> roomUserList) {
        mRoomUserList.clear();

        if (roomUserList != null && roomUserList.size() > 0) {
            mRoomUserList.addAll(roomUserList);
        }
    }

    /**
     * Conversation cache shared by loadConversation and setConversationList. It is also the list
     * that loadConversation hands to its callback.
     */
    private List<RoomUser> mRoomUserList = new ArrayList<>();

    /**
     * Loads the first page, from sequence 0 with LOAD_ONE_PAGE_COUNT entries, and relays the
     * result or the error unchanged.
     */
    public void getConversationList(final ICallback<List<RoomUser>> callback) {
        loadConversation(0, LOAD_ONE_PAGE_COUNT, new ICallback<List<RoomUser>>() {
            @Override
            public void onResult(List<RoomUser> roomUserList) {
                if (callback != null) {
                    callback.onResult(roomUserList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Looks up stored SDK messages by id. callback is used without a null check, so it must be
     * non-null. SDK errors reach it as onError(null).
     */
    public void findMessage(List<String> msgIdList, ICallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getMessageManager().findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                callback.onResult(v2TIMMessages);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(null);
            }
        });
    }

    /**
     * Single-id form. It wraps msgId in a one-element list and has the same callback rules as the
     * list version.
     */
    public void findMessage(String msgId, ICallback<List<V2TIMMessage>> callback) {
        List<String> msgIdList = new ArrayList<>();

        msgIdList.add(msgId);

        V2TIMManager.getMessageManager().findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                callback.onResult(v2TIMMessages);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(null);
            }
        });
    }

    /**
     * The SDK result is not reported to anyone.
     */
    public void modifyMessage(V2TIMMessage v2TIMMessage) {
        V2TIMManager.getMessageManager().modifyMessage(v2TIMMessage, null);
    }

    /**
     * The SDK result is not reported either.
     */
    public void deleteMessage(List<V2TIMMessage> v2TIMMessageList) {
        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessageList, null);
    }

    /**
     * Deletes by id in two asynchronous steps: findMessage, then the list deleteMessage on
     * whatever was found.
     */
    public void deleteMessage(String msgId) {
        findMessage(msgId, messageList -> deleteMessage(messageList));
    }

    /**
     * Finds the message, asks the SDK to revoke it, and on success deletes the local copies and
     * reports CODE_SUCCESS. callback must be non-null.
     */
    public void revokeMessage(String msgId, ICallback<Integer> callback) {
        findMessage(msgId, new ICallback<List<V2TIMMessage>>() {
            @Override
            public void onResult(List<V2TIMMessage> results) {
                if (results == null || results.isEmpty()) {
                    callback.onError(new NullPointerException("message is null"));
                    return;
                }

                // Only the first found message is revoked, but all found messages are deleted
                // locally.
                V2TIMManager.getMessageManager().revokeMessage(results.get(0), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        deleteMessage(results);

                        callback.onResult(CODE_SUCCESS);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches info for a single group and returns the first result. SDK errors go to onError, but
     * an empty result list reaches neither callback method.
     */
    public void getGroupInfo(String groupId, ICallback<V2TIMGroupInfo> callback) {
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);

        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults != null && !v2TIMGroupInfoResults.isEmpty()) {
                    callback.onResult(v2TIMGroupInfoResults.get(0).getGroupInfo());
                }
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Re-reads the group's conversation from the SDK and forwards it, converted, as a one-element
     * change to the listener. An empty roomId does nothing.
     */
    public void postGroupInfoChanged(final String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            // The "group_" prefix matches the one getConversationIdByTargetId builds, so it
            // addresses the same conversation.
            V2TIMManager.getConversationManager().getConversation("group_" + roomId, new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation v2TIMConversation) {
                    List<V2TIMConversation> v2TIMConversationList = new ArrayList<>();

                    v2TIMConversationList.add(v2TIMConversation);

                    ConversationUtil.convertV2TIMConversationList(v2TIMConversationList, list -> {
                        if (mConversationEventListener != null) {
                            mConversationEventListener.onConversationChanged(list);
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    TimoLogger.i(TAG, "getConversation onError: " + errorCode + " reason:" + errorMessage);
                }
            });
        }
    }

    /**
     * 设置是否接收消息
     *
     * @param targetId  群ID或用户ID
     * @param isGroup   是否是群ID
     * @param isReceive 是否接收消息
     * @param callback  回调
     */
    public void setReceiveMessageState(String targetId, boolean isGroup, final boolean isReceive, final ICallback<Boolean> callback) {
        // Receiving maps to option 0 and muting to option 2. getReceiveMessageState treats only 0
        // as receiving, so a muted target reads back as false.
        int receiveType = isReceive ? 0 : 2;

        V2TIMCallback v2TIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResult(isReceive);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };

        if (isGroup) {
            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(targetId, receiveType, v2TIMCallback);
        } else {
            // The C2C call takes a list of user ids, so the single target is wrapped in one.
            List<String> targetChatIdList = new ArrayList<>();
            targetChatIdList.add(targetId);

            V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(targetChatIdList, receiveType, v2TIMCallback);
        }
    }

    /**
     * 获取聊天是否接收消息
     *
     * @param targetId 群ID或者用户ID
     * @param isGroup  是否是群聊, true群聊  false 单聊
     * @param callback 回调
     */
    public void getReceiveMessageState(String targetId, boolean isGroup, final ICallback<Boolean> callback) {
        // For a group, the answer comes from the group info's receive option. For a user, it comes
        // from the C2C receive option. In both cases only option 0 gives true.
        if (isGroup) {
            getGroupInfo(targetId, v2TIMGroupInfo -> {
                if (callback != null) {
                    // getGroupInfo's lambda supplies only the result, so a group lookup that fails
                    // or finds nothing never reaches this callback.
                    callback.onResult(v2TIMGroupInfo.getRecvOpt() == 0);
                }
            });
        } else {
            List<String> chatIdList = new ArrayList<>();
            chatIdList.add(targetId);
            V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(chatIdList, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
                @Override
                public void onSuccess(List<V2TIMReceiveMessageOptInfo> v2TIMReceiveMessageOptInfos) {
                    if (v2TIMReceiveMessageOptInfos != null && !v2TIMReceiveMessageOptInfos.isEmpty()) {
                        if (callback != null) {
                            callback.onResult(v2TIMReceiveMessageOptInfos.get(0).getC2CReceiveMessageOpt() == 0);
                        }
                    } else {
                        if (callback != null) {
                            // An empty option list is reported as an error with an empty message.
                            callback.onError(new NullPointerException(""));
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                }
            });
        }
    }
}
