/*
 * Turns an action JSON into a call on one of a fixed set of handlers. doActionByJson parses the
 * text into a tree, reads the name and looks up the handler; execute then reads the same tree
 * again as an ActionBean typed by the handler's getDataType, settles the source, and passes bean
 * and data to the handler. Each failure is logged at debug level and ends the call quietly.
 */
package com.timo.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import cool.timo.android.action.ActionChat;
import cool.timo.android.action.ActionChatList;
import cool.timo.android.action.ActionFamilyHome;
import cool.timo.android.action.ActionFamilySquare;
import cool.timo.android.action.ActionGroupChat;
import cool.timo.android.action.ActionHome;
import cool.timo.android.action.ActionUserHome;
import cool.timo.android.action.ActionVoiceRoom;
import cool.timo.android.action.ActionWebDialog;
import cool.timo.android.action.ActionWebView;
import cool.timo.android.inner.utils.TimoLog;

/**
 * Runs an action given as JSON: {@code {"action":"<name>","data":{...},"source":"..."}}. The
 * "data" object is parsed into the type the named action declares; "source" is optional (empty when absent).
 */
public final class ActionUtils {

    private static final String TAG = "ActionUtils";

    private static final Gson GSON = new Gson();

    /**
     * Filled once in the static block and only read afterwards; each name maps to one shared
     * handler instance, used for every call with that name.
     */
    private static final Map<String, ActionBase<?>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("chat", new ActionChat());
        ACTIONS.put("chatList", new ActionChatList());
        ACTIONS.put("familyHome", new ActionFamilyHome());
        ACTIONS.put("familySquare", new ActionFamilySquare());
        ACTIONS.put("groupChat", new ActionGroupChat());
        ACTIONS.put("home", new ActionHome());
        ACTIONS.put("userHome", new ActionUserHome());
        ACTIONS.put("voiceRoom", new ActionVoiceRoom());
        ACTIONS.put("webDialog", new ActionWebDialog());
        ACTIONS.put("webView", new ActionWebView());
    }

    private ActionUtils() {
    }

    public static void doActionByJson(Context context, String json) {
        doActionByJson(context, json, null);
    }

    /**
     * Nothing runs for a null context, empty or malformed JSON, or an unknown action name.
     *
     * @param source when not null, replaces any "source" in the JSON
     */
    public static void doActionByJson(Context context, String json, String source) {
        if (context == null || json == null || json.trim().isEmpty()) {
            return;
        }
        JsonObject root;
        try {
            // Text that is not JSON throws JsonParseException; valid JSON that is not an object,
            // such as [1], is turned away by the check below.
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                TimoLog.d(TAG, "not an action object: " + json);
                return;
            }
            root = element.getAsJsonObject();
        } catch (JsonParseException e) {
            TimoLog.d(TAG, "malformed action: " + json);
            return;
        }
        JsonElement name = root.get("action");
        // A JSON null or an object under "action" stops here; a number or boolean passes and is
        // looked up as its text, e.g. 5 as "5".
        if (name == null || !name.isJsonPrimitive()) {
            TimoLog.d(TAG, "no action name: " + json);
            return;
        }
        ActionBase<?> action = ACTIONS.get(name.getAsString());
        if (action == null) {
            TimoLog.d(TAG, "unknown action: " + name.getAsString());
            return;
        }
        execute(context, action, root, source);
    }

    /**
     * The type parameter lets the wildcard handler and its bean share one T, so the handler call
     * needs no cast.
     */
    private static <T> void execute(Context context, ActionBase<T> action, JsonObject root, String source) {
        ActionBean<T> bean;
        try {
            // A handler declared as ActionBase<ChatData> gets an ActionBean<ChatData>; "data" of
            // the wrong shape throws and is logged, while unknown keys are ignored.
            bean = GSON.fromJson(root,
                    TypeToken.getParameterized(ActionBean.class, action.getDataType()).getType());
        } catch (JsonParseException e) {
            TimoLog.d(TAG, "data does not fit " + action.getClass().getSimpleName() + ": " + root);
            return;
        }
        if (source != null) {
            bean.setSource(source);
        } else if (bean.getSource() == null) {
            // no source given or in the JSON: an empty one, as the actions that take a source expect
            bean.setSource("");
        }
        action.execute(context, bean, bean.getData());
    }
}
