package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Voice rooms: list/recommend, create, enter/leave, heartbeat, mic seats, audience, moderation,
 * notice/background/info, lock, blacklist and permissions, boost (publish), share, Agora tokens,
 * quick match, room chat (timo/im/roomProxy), and user online state (timo/online/user).
 *
 * Every room change is published on the room's signalling channel (RtmHub, channel = room id) as
 * the VoiceRoomMessage envelope AgoraHelper parses: {messageId, messageType "VOICE_ROOM",
 * functionType, senderId, currentTime, message: PAYLOAD} with functionType UP_MIC / DOWN_MIC /
 * KICK_MIC / SETUP_MIC (ChangeRoomData), SWAP_MIC (SwapMicData), KICK_USER (KickUserData),
 * INVITE_UP_MIC (InviteUpMicData), ROLE_CHANGE, IN_ROOM / OUT_ROOM (OutOrInRoomData), ROOM_CLOSE,
 * ROOM_INFO_CHANGE, PUBLISH / STOP_PUBLISH (RoomPublishState), ROOM_LOCK_CHANGE, ROOM_BACKGROUND,
 * ROOM_PERMISSION, ROOM_NOTICE, CLEAR_SCREEN, and chat ROOM_CHAT_MESSAGE / SEND_ACCOUNT_ID / EMOJI /
 * PHOTO (payload RoomMessage, text also in messageValue).
 *
 * Roles (RoomData.roomRole, MicInfo.micType): "owner" and "user"; in family rooms (roomType
 * "family") the room's family leader is "familyLeader" and its admins "admin". Failures: 400225
 * room closed, 400300 not in room, 400501 locked (no password), 400502 wrong password, 400001 no
 * seat to take, 400218 swap target taken, 1 (toast) otherwise. Members who send no heartbeat for
 * config roomHeartbeatTimeoutSeconds leave the room (seed users stay).
 */
final class RoomEndpoints implements Endpoints {
    private StubServer s;
    private State state;

    @Override
    public void register(StubServer server) {
        s = server;
        state = server.state();

        // ---------- lists ----------
        s.route("GET", "timo/room/recommend/getRecommendList", r -> {
            long me = r.requireUser();
            String type = r.param("roomType"), mode = r.param("findMode"), levels = r.param("levels");
            int gender = r.intParam("gender", 0);
            synchronized (state) {
                List<Room> rooms = new ArrayList<>();
                for (Room room : openRooms()) {
                    if (room.members.isEmpty() || room.blacklist.contains(me)) continue;
                    if ("family".equals(mode) || "family".equals(type)) {
                        if (!isFamilyRoom(room)) continue;
                    } else if (type != null && !type.isEmpty() && !"all".equals(type) && !type.equals(room.roomType)) continue;
                    if (mode != null && !mode.isEmpty() && !"any".equals(mode) && !"family".equals(mode) && !mode.equals(room.roomMode)) continue;
                    User owner = state.user(room.ownerId);
                    if (gender > 0 && (owner == null || owner.gender != gender)) continue;
                    if (levels != null && !levels.isEmpty() && !hasLevel(room, levels)) continue;
                    rooms.add(room);
                }
                long now = System.currentTimeMillis();
                rooms.sort((a, b) -> {
                    int pa = "start".equals(publishState(a, now)) ? 0 : 1, pb = "start".equals(publishState(b, now)) ? 0 : 1;
                    return pa != pb ? pa - pb : b.members.size() - a.members.size();
                });
                int from = cursor(r), to = Math.min(rooms.size(), from + 20);
                List<Object> list = new ArrayList<>();
                for (Room room : rooms.subList(Math.min(from, to), to)) list.add(recommend(room, me));
                boolean more = to < rooms.size();
                // the cursor after this page, the last page's too: the request after it gets an empty page
                return Json.obj("list", list, "next", String.valueOf(to), "hasNext", more);
            }
        });
        s.route("POST", "timo/room/recommend/show", r -> {
            r.requireUser();
            JsonElement ids = r.jsonObject().get("showRoomIds");
            synchronized (state) {
                if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) {
                    Room room = state.room(e.getAsLong());
                    if (room != null) room.shows++;
                }
            }
            return Json.obj();
        });
        s.route("POST", "timo/room/recommend/roomSleep", r -> {
            long me = r.requireUser();
            String type = r.need("roomSleepType");
            synchronized (state) {
                Room room = memberRoom(r, me);
                room.sleepState = type;
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/match/quickMatch", r -> {
            long me = r.requireUser();
            String mode = r.param("roomMode");
            synchronized (state) {
                Room best = null;
                for (Room room : openRooms()) {
                    if (room.members.isEmpty() || room.members.contains(me) || room.password != null || room.blacklist.contains(me)) continue;
                    if (mode != null && !mode.isEmpty() && !"any".equals(mode) && !mode.equals(room.roomMode)) continue;
                    if (freeSeat(room, -1) == null) continue;
                    if (best == null || room.members.size() > best.members.size()) best = room;
                }
                if (best == null) throw new ApiError(Codes.FAIL, "No room to match right now, try again later");
                return Json.obj("roomId", best.id, "roomInfo", roomInfo(best));
            }
        });
        s.route("GET", "timo/room/room/getUserRooms", r -> {
            r.requireUser();
            synchronized (state) {
                List<Object> list = new ArrayList<>();
                for (String id : r.need("targetIds").split("[,;\\s]+")) {
                    if (id.isEmpty()) continue;
                    Room room = roomOf(Long.parseLong(id));
                    if (room != null) list.add(Json.obj("roomId", room.id, "userId", id));
                }
                return Json.obj("list", list);
            }
        });
        s.route("GET", "timo/room/room/getUserRoomInfo", r -> {
            r.requireUser();
            synchronized (state) {
                Room room = roomOf(r.needLong("targetId"));
                if (room == null) throw new ApiError(Codes.NOT_IN_ROOM, "Not in a room");
                return Json.obj("userRoomInfo", Json.obj("roomId", room.id, "roomInfo", roomInfo(room)));
            }
        });

        // ---------- create ----------
        s.route("POST", "timo/room/room/getCreateRoomTemp", r -> {
            r.requireUser();
            synchronized (state) {
                JsonObject t = state.config.getAsJsonObject("roomTemplates");
                return t == null ? Json.obj() : t;
            }
        });
        s.route("GET", "timo/room/room/getTemplate", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room own = ownRoom(me);
                return own == null ? Json.obj() : Json.obj("template", Json.obj("roomMode", own.roomMode,
                        "roomType", own.roomType, "roomName", own.name, "levels", own.levels));
            }
        });
        s.route("POST", "timo/room/room/createV1", r -> {
            long me = r.requireUser();
            String name = r.need("roomName"), type = r.param("roomType") == null ? "chat" : r.param("roomType");
            synchronized (state) {
                Room room = ownRoom(me);
                if (room == null) {
                    room = new Room(state.nextId("room", 5000));
                    room.ownerId = me;
                    room.createTime = System.currentTimeMillis();
                    room.avatar = state.needUser(me).avatar;
                    state.rooms.put(room.id, room);
                } else if (!room.closed) {
                    close(room, me);
                }
                room.closed = false;
                room.seq = State.randomHex(6);
                room.name = name;
                room.roomType = type;
                room.roomMode = r.param("roomMode") == null ? type : r.param("roomMode");
                room.levels = levels(r);
                room.micNum = micNumFor(type);
                room.mics.clear();
                room.updateTime = System.currentTimeMillis();
                leaveOtherRooms(me, room);
                enter(room, me);
                return roomData(room, me);
            }
        });

        // ---------- enter / leave ----------
        s.route("POST", "timo/room/room/inRoom", r -> {
            long me = r.requireUser();
            String password = r.param("password");
            synchronized (state) {
                Room room = state.room(r.needLong("roomId"));
                try {
                    return enterRoom(room, me, password);
                } catch (ApiError e) {
                    // The app reads a failure's data as RoomData too: a preview of the room, without tokens.
                    throw room == null ? e : new ApiError(e.status, e.getMessage(), preview(room, me));
                }
            }
        });
        s.route("POST", "timo/room/room/inRoomCallback", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                room.beats.put(me, System.currentTimeMillis());
                return micInfos(room, me);
            }
        });
        s.route("GET", "timo/room/room/getMicInfos", r -> {
            long me = r.requireUser();
            synchronized (state) {
                return micInfos(memberRoom(r, me), me);
            }
        });
        s.route("POST", "timo/room/room/outRoomCallback", r -> {
            long me = r.requireUser();
            List<Object> met;
            synchronized (state) {
                Room room = state.room(r.needLong("roomId"));
                met = room != null && room.members.contains(me) ? guideFollow(room, me) : List.of();
                if (room != null) leave(room, me);
            }
            // outside the state lock: the IM hub takes its own lock, then the state's
            if (!met.isEmpty()) s.im().sendCommand(me, "LEAVE_ROOM_GUIDE_FOLLOW", "ROOM", Json.obj("list", met));
            return Json.obj();
        });
        s.route("POST", "timo/room/room/heartbeat", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                room.beats.put(me, System.currentTimeMillis());
                state.onlineBeats.put(me, System.currentTimeMillis());
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/closeRoom", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = room(r);
                if (!canCloseRooms(me) && room.ownerId != me && !"familyLeader".equals(role(room, me))) throw new ApiError(Codes.FAIL, "Only the owner can close the room");
                close(room, me);
                return Json.obj();
            }
        });

        // ---------- mic seats ----------
        s.route("POST", "timo/room/room/upMic", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                if (room.onMicPerm == 1 && !inFamily(room, me) && "user".equals(role(room, me)))
                    throw new ApiError(Codes.ROOM_400001, "Only family members can take a mic in this room");
                return takeSeat(room, me, r.intParam("micIndex", -1));
            }
        });
        s.route("POST", "timo/room/room/acceptInviteUpMic", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                Integer invited = room.invites.get(me);
                return takeSeat(room, me, r.intParam("micIndex", invited == null ? -1 : invited));
            }
        });
        s.route("POST", "timo/room/room/downMic", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                Room.Mic mic = seatOf(room, me);
                if (mic == null) throw new ApiError(Codes.FAIL, "You are not on a mic");
                return vacate(room, mic, "DOWN_MIC", me, me);
            }
        });
        s.route("POST", "timo/room/room/kickMic", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            synchronized (state) {
                Room room = managedRoom(r, me);
                Room.Mic mic = seatOf(room, target);
                if (mic == null) throw new ApiError(Codes.FAIL, "The user is not on a mic");
                return vacate(room, mic, "KICK_MIC", me, target);
            }
        });
        s.route("POST", "timo/room/room/swapMic", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                Room.Mic from = seatOf(room, me);
                Room.Mic to = seat(room, r.intParam("targetMicIndex", -1));
                if (from == null) throw new ApiError(Codes.FAIL, "You are not on a mic");
                if (to.userId != null || to.locked) throw new ApiError(Codes.ROOM_MIC_TAKEN, "This mic is not available");
                to.userId = me;
                to.time = from.time;
                to.muted = from.muted;
                to.sign = State.randomHex(8);
                from.userId = null;
                from.muted = false;
                from.time = 0;
                from.sign = null;
                from.version = ++room.micVersion;
                to.version = ++room.micVersion;
                Map<String, Object> data = Json.obj("currentMicInfo", micInfo(room, from), "targetMicInfo", micInfo(room, to),
                        "roomId", room.id, "micSign", to.sign);
                event(room, "SWAP_MIC", me, data);
                return data;
            }
        });
        s.route("POST", "timo/room/room/setupMic", r -> {
            long me = r.requireUser();
            String op = r.need("operation");
            synchronized (state) {
                Room room = memberRoom(r, me);
                Room.Mic mic = seat(room, r.intParam("micIndex", -1));
                boolean manager = !"user".equals(role(room, me));
                boolean own = mic.userId != null && mic.userId == me;
                switch (op) {
                    case "lock":
                    case "unlock":
                        if (!manager) throw new ApiError(Codes.FAIL, "No permission");
                        if (mic.userId != null && "lock".equals(op)) throw new ApiError(Codes.FAIL, "The mic is taken");
                        mic.locked = "lock".equals(op);
                        break;
                    case "mute":
                    case "unmute":
                        if (mic.userId == null) throw new ApiError(Codes.FAIL, "Nobody is on this mic");
                        if (!own && !manager) throw new ApiError(Codes.FAIL, "No permission");
                        if ("unmute".equals(op) && own && room.banned.contains(me)) throw new ApiError(Codes.ROOM_400001, "You were muted by the host");
                        mic.muted = "mute".equals(op);
                        break;
                    default:
                        throw new ApiError(Codes.BAD_REQUEST, "unknown operation " + op);
                }
                mic.version = ++room.micVersion;
                Map<String, Object> data = change(room, mic, me, mic.userId);
                event(room, "SETUP_MIC", me, data);
                return data;
            }
        });
        s.route("POST", "timo/room/room/shutup", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            synchronized (state) {
                Room room = managedRoom(r, me);
                boolean ban = !room.banned.remove(target);
                if (ban) room.banned.add(target);
                Room.Mic mic = seatOf(room, target);
                Map<String, Object> data = Json.obj("roomId", room.id, "userId", me, "targetId", target,
                        "user", simpleUser(target), "toast", ban ? "Muted" : "Unmuted");
                if (mic != null) {
                    mic.muted = ban;
                    mic.version = ++room.micVersion;
                    data = change(room, mic, me, target);
                    data.put("toast", ban ? "Muted" : "Unmuted");
                    event(room, "SETUP_MIC", me, data);
                }
                return data;
            }
        });
        s.route("POST", "timo/room/room/inviteUpMic", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            synchronized (state) {
                Room room = managedRoom(r, me);
                if (!room.members.contains(target)) throw new ApiError(Codes.FAIL, "The user has left the room");
                if (seatOf(room, target) != null) throw new ApiError(Codes.FAIL, "The user is already on a mic");
                invite(room, me, target, r.intParam("micIndex", -1));
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/triggerAutoInviteUpMic", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                if (seatOf(room, me) == null && room.ownerId != me) invite(room, room.ownerId, me, r.intParam("micIndex", -1));
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/editRoomMicNum", r -> {
            long me = r.requireUser();
            int num = r.intParam("micNum", 0);
            synchronized (state) {
                Room room = managedRoom(r, me);
                if (num < 1 || num > 20) throw new ApiError(Codes.BAD_REQUEST, "bad micNum " + num);
                List<Room.Mic> mics = mics(room);
                while (mics.size() > num) {
                    Room.Mic last = mics.get(mics.size() - 1);
                    if (last.userId != null) vacate(room, last, "DOWN_MIC", me, last.userId);
                    mics.remove(mics.size() - 1);
                }
                room.micNum = num;
                mics(room);
                infoChanged(room, me);
                return Json.obj();
            }
        });

        // ---------- audience and moderation ----------
        s.route("GET", "timo/room/room/getFrontAudienceList", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                List<Object> list = new ArrayList<>();
                for (long u : audience(room)) if (list.size() < 20) list.add(simpleUser(u));
                return Json.obj("list", list, "total", room.members.size());
            }
        });
        s.route("GET", "timo/room/room/getAudienceList", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                List<Long> all = new ArrayList<>(room.members);
                int from = cursor(r);
                int to = Math.min(all.size(), from + 20);
                List<Object> list = new ArrayList<>();
                for (long u : all.subList(Math.min(from, to), to)) list.add(roomUser(room, u));
                return Json.obj("list", list, "next", to < all.size() ? String.valueOf(to) : "", "total", all.size());
            }
        });
        s.route("POST", "timo/room/room/kickUser", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            synchronized (state) {
                Room room = managedRoom(r, me);
                if (target == room.ownerId || !"user".equals(role(room, target))) throw new ApiError(Codes.FAIL, "You can't remove this user");
                if (!room.members.contains(target)) throw new ApiError(Codes.FAIL, "The user has left the room");
                Room.Mic mic = seatOf(room, target);
                Map<String, Object> data = mic == null
                        ? Json.obj("roomId", room.id, "userId", me, "targetId", target, "user", simpleUser(target))
                        : vacate(room, mic, "KICK_MIC", me, target);
                event(room, "KICK_USER", me, Json.obj("roomId", room.id, "seq", room.seq, "targetId", target,
                        "userId", me, "target", simpleUser(target)));
                leave(room, target);
                return data;
            }
        });
        s.route("POST", "timo/room/family/addBlack", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            synchronized (state) {
                Room room = managedRoom(r, me);
                if (target == room.ownerId) throw new ApiError(Codes.FAIL, "You can't block the owner");
                state.needUser(target);
                room.blacklist.add(target);
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/family/removeBlack", r -> {
            long me = r.requireUser();
            synchronized (state) {
                managedRoom(r, me).blacklist.remove(r.needLong("targetId"));
                return Json.obj();
            }
        });
        s.route("GET", "timo/room/family/getBlackList", r -> {
            long me = r.requireUser();
            int offset = r.intParam("offset", 0), limit = r.intParam("limit", 20);
            synchronized (state) {
                Room room = managedRoom(r, me);
                List<Long> all = new ArrayList<>(room.blacklist);
                List<Object> rows = new ArrayList<>();
                // the app pages by page number (offset 0, 1, …), not by row
                for (int i = Math.max(0, offset) * limit; i < Math.min(all.size(), (offset + 1) * limit); i++) rows.add(simpleUser(all.get(i)));
                return Json.obj("rows", rows, "total", all.size());
            }
        });
        s.route("POST", "timo/room/family/setRoomPerm", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = managedRoom(r, me);
                room.inRoomPerm = r.intParam("inRoomPerm", 0);
                room.onMicPerm = r.intParam("onMicPerm", 0);
                event(room, "ROOM_PERMISSION", me, Json.obj("roomId", room.id, "inRoomPerm", room.inRoomPerm, "onMicPerm", room.onMicPerm));
                return Json.obj();
            }
        });

        // ---------- room settings ----------
        s.route("POST", "timo/room/room/editRoomInfo", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = managedRoom(r, me);
                if (r.param("roomName") != null && !r.param("roomName").isBlank()) room.name = r.param("roomName");
                if (r.param("roomMode") != null) room.roomMode = r.param("roomMode");
                if (r.param("roomType") != null) room.roomType = r.param("roomType");
                if (r.jsonObject().has("levels")) room.levels = levels(r);
                infoChanged(room, me);
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/updateNotice", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = managedRoom(r, me);
                room.notice = r.param("notice");
                room.updateTime = System.currentTimeMillis();
                event(room, "ROOM_NOTICE", me, Json.obj("roomId", room.id, "notice", room.notice));
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/updateBackground", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = managedRoom(r, me);
                room.background = r.need("background");
                room.updateTime = System.currentTimeMillis();
                event(room, "ROOM_BACKGROUND", me, Json.obj("roomId", room.id, "background", room.background));
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/encryption", r -> lock(r, false));
        s.route("POST", "timo/room/room/editPassword", r -> lock(r, true));
        s.route("POST", "timo/room/room/cancelPassword", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = managedRoom(r, me);
                room.password = null;
                event(room, "ROOM_LOCK_CHANGE", me, Json.obj("roomId", room.id, "encryptionState", 0));
                return Json.obj();
            }
        });
        s.route("POST", "timo/room/room/clearScreen", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = managedRoom(r, me);
                event(room, "CLEAR_SCREEN", me, Json.obj("roomId", room.id, "user", simpleUser(me)));
                return Json.obj();
            }
        });

        // ---------- boost (publish) ----------
        s.route("POST", "timo/room/room/getPublish", r -> {
            long me = r.requireUser();
            synchronized (state) {
                return Json.obj("publishInfo", publishInfo(memberRoom(r, me)));
            }
        });
        s.route("POST", "timo/room/room/publish", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                if (room.ownerId != me) throw new ApiError(Codes.FAIL, "Only the owner can boost the room");
                if (room.password != null) throw new ApiError(Codes.FAIL, "A locked room can't be boosted");
                long now = System.currentTimeMillis();
                String st = publishState(room, now);
                if ("end".equals(st)) throw new ApiError(Codes.FAIL, "Boost is cooling down", publishInfo(room));
                if (!"start".equals(st)) {
                    room.publishStart = now;
                    room.publishEnd = now + state.configInt("roomPublishSeconds", 1800) * 1000L;
                    room.coolingEnd = now + state.configInt("roomPublishCoolingSeconds", 600) * 1000L;
                    event(room, "PUBLISH", me, publishInfo(room));
                    invitePopup(room);
                }
                return publishInfo(room);
            }
        });
        s.route("POST", "timo/room/room/cancelPublish", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Room room = memberRoom(r, me);
                if (room.ownerId != me) throw new ApiError(Codes.FAIL, "Only the owner can stop the boost");
                stopPublish(room, me);
                return publishInfo(room);
            }
        });
        s.route("GET", "timo/room/publish/showPopWindow", r -> {
            long me = r.requireUser();
            synchronized (state) {
                room(r).popupShows.add(me);
                return Json.obj();
            }
        });

        // ---------- share ----------
        s.route("POST", "timo/room/share/shareRoom", r -> {
            long me = r.requireUser();
            String target = r.need("targetId");
            boolean group = "group".equals(r.param("type"));
            String json;
            synchronized (state) {
                Room room = room(r);
                Map<String, Object> card = shareInfo(room);
                card.put("source", r.param("source"));
                json = Json.write(Json.obj("messageId", "share-" + State.randomHex(8), "sourceType", "private_msg",
                        "messageType", "USER", "functionType", "SHARE_ROOM", "senderId", me,
                        "receiverId", group ? null : Long.parseLong(target), "familyId", group ? target : null,
                        "currentTime", System.currentTimeMillis(), "message", card));
            }
            if (group) s.im().sendGroupAs(me, target, json);
            else s.im().sendAs(me, Long.parseLong(target), json);
            return Json.obj();
        });
        s.route("GET", "timo/room/share/getShareRoomInfos", r -> {
            r.requireUser();
            synchronized (state) {
                List<Object> infos = new ArrayList<>();
                for (String id : r.need("roomIds").split("[,;\\s]+")) {
                    Room room = id.isEmpty() ? null : state.room(Long.parseLong(id));
                    if (room != null) infos.add(shareInfo(room));
                }
                return Json.obj("infos", infos);
            }
        });

        // ---------- tokens ----------
        s.route("GET", "timo/room/agora/token", r -> {
            long me = r.requireUser();
            // These rtcToken and rtmToken values are only the user id and random hex, with no
            // signature. Tokens from Agora's token builder are signed with the project's app
            // certificate, so a project that checks tokens would not accept these. getVoiceToken
            // and roomData build their tokens the same way.
            return Json.obj("rtcToken", "rtc-" + me + "-" + State.randomHex(12), "rtmToken", "rtm-" + me + "-" + State.randomHex(12));
        });
        s.route("GET", "timo/room/agora/getVoiceToken", r -> {
            long me = r.requireUser();
            Long roomId = r.longParam("roomId");
            return Json.obj("roomId", roomId, "userId", me,
                    "voiceToken", "rtc-" + me + "-" + roomId + "-" + ("true".equals(r.param("isPublisher")) ? "pub-" : "sub-") + State.randomHex(12));
        });

        // ---------- room chat ----------
        s.route("POST", "timo/im/roomProxy/verify", r -> {
            long me = r.requireUser();
            synchronized (state) {
                memberRoom(r, me);
                return Json.obj("content", r.param("content"));
            }
        });
        s.route("POST", "timo/im/roomProxy/sendRoomText", r -> chat(r, "ROOM_CHAT_MESSAGE", r.need("content")));
        s.route("POST", "timo/im/roomProxy/sendRoomAccountId", r -> chat(r, "SEND_ACCOUNT_ID", r.need("accountId")));
        s.route("POST", "timo/im/roomProxy/sendRoomEmoji", r -> chat(r, "EMOJI", Json.obj("image", emoji(r.need("emojiId")))));
        s.route("POST", "timo/im/roomProxy/sendRoomPhoto", r -> {
            JsonElement photo = r.jsonObject().get("photoImage");
            if (photo == null || !photo.isJsonObject()) throw new ApiError(Codes.BAD_REQUEST, "missing parameter photoImage");
            return chat(r, "PHOTO", Json.obj("image", photo));
        });

        // ---------- online ----------
        s.route("POST", "timo/online/user/heart", r -> {
            long me = r.requireUser();
            synchronized (state) {
                state.onlineBeats.put(me, System.currentTimeMillis());
            }
            return Json.obj();
        });
        s.route("POST", "timo/online/user/checkOnline", r -> {
            r.requireUser();
            List<String> online = new ArrayList<>();
            JsonElement ids = r.jsonObject().get("userIds");
            if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) {
                if (!e.isJsonNull() && isOnline(e.getAsLong())) online.add(e.getAsString());
            }
            return Json.obj("onLineUserIds", online);
        });

        // failures in the shape of the data class the app reads them as: the room's id and empty lists
        for (String p : List.of("inRoomCallback", "getMicInfos")) s.failData("timo/room/room/" + p, r -> Json.obj("micInfos", List.of()));
        for (String p : List.of("upMic", "acceptInviteUpMic", "downMic", "kickMic", "kickUser", "shutup", "setupMic")) {
            s.failData("timo/room/room/" + p, r -> Json.obj("roomId", Objects.requireNonNullElse(r.longParam("roomId"), 0L)));
        }
        s.failData("timo/room/room/swapMic", r -> Json.obj("roomId", Objects.requireNonNullElse(r.longParam("roomId"), 0L),
                "currentMicInfo", Json.obj(), "targetMicInfo", Json.obj()));
        s.failData("timo/room/room/getFrontAudienceList", r -> Json.obj("list", List.of()));
    }

    /** inRoom: the checks of entering (closed, blacklist, permission, lock), then the entry. */
    private Map<String, Object> enterRoom(Room room, long me, String password) {
        if (room == null || room.closed) throw new ApiError(Codes.ROOM_CLOSED, "The room has been closed");
        sweep(room);
        boolean manager = !"user".equals(role(room, me));

        if (room.blacklist.contains(me) && !manager) throw new ApiError(Codes.FAIL, "You can't enter this room");
        if (!room.members.contains(me) && !manager) {
            if (room.inRoomPerm == 1 && !inFamily(room, me)) throw new ApiError(Codes.FAIL, "Only family members can enter this room");
            if (room.password != null) {
                if (password == null || password.isEmpty()) throw new ApiError(Codes.ROOM_LOCKED, "The room is locked");
                if (!room.password.equals(password)) throw new ApiError(Codes.ROOM_WRONG_PASSWORD, "Wrong password");
            }
        }
        leaveOtherRooms(me, room);
        enter(room, me);
        return roomData(room, me);
    }

    /** RoomData of a room one could not enter: its info and seats, no tokens or signs. */
    private Map<String, Object> preview(Room room, long me) {
        Map<String, Object> m = roomData(room, me);
        m.put("rtcToken", "");
        m.put("rtmToken", "");
        m.put("password", null);
        m.put("roomSign", null);
        return m;
    }

    // ================= state helpers =================

    private List<Room> openRooms() {
        List<Room> l = new ArrayList<>();
        for (Room room : state.rooms.values()) {
            if (room.closed) continue;
            sweep(room);
            l.add(room);
        }
        return l;
    }

    /** The open room named by the request's roomId, or 400225. */
    private Room room(Request r) {
        Room room = state.room(r.needLong("roomId"));
        if (room == null || room.closed) throw new ApiError(Codes.ROOM_CLOSED, "The room has been closed");
        return room;
    }

    /** The open room, with `me` in it (else 400300). */
    private Room memberRoom(Request r, long me) {
        Room room = room(r);
        sweep(room);
        if (!room.members.contains(me)) throw new ApiError(Codes.NOT_IN_ROOM, "You are not in the room");
        return room;
    }

    /** The open room, with `me` in it as owner, family leader or admin. */
    private Room managedRoom(Request r, long me) {
        Room room = memberRoom(r, me);
        if ("user".equals(role(room, me))) throw new ApiError(Codes.FAIL, "No permission");
        return room;
    }

    private Room ownRoom(long userId) {
        for (Room room : state.rooms.values()) if (room.ownerId == userId && !isFamilyRoom(room)) return room;
        return null;
    }

    /** The open room the user is in, or null. */
    private Room roomOf(long userId) {
        for (Room room : openRooms()) if (room.members.contains(userId)) return room;
        return null;
    }

    /** The `next` cursor of a paged list: an index as a string, "" / absent / "0" / "-1" = start. */
    private static int cursor(Request r) {
        String next = r.param("next");
        return next == null || !next.matches("\\d+") ? 0 : Integer.parseInt(next);
    }

    private static boolean isFamilyRoom(Room room) {
        return "family".equals(room.roomType);
    }

    private boolean inFamily(Room room, long userId) {
        Family f = state.family(room.familyId);
        return room.ownerId == userId || f != null && f.members.containsKey(userId);
    }

    private String role(Room room, long userId) {
        if (isFamilyRoom(room)) {
            Family f = state.family(room.familyId);
            Integer fr = f == null ? null : f.roleOf(userId);
            if (fr != null && fr == Family.ROLE_OWNER) return "familyLeader";
            if (fr != null && fr == Family.ROLE_ADMIN) return "admin";
        }
        return room.ownerId == userId ? "owner" : "user";
    }

    private int micNumFor(String type) {
        JsonObject o = state.config.getAsJsonObject("roomMicNum");
        return o != null && o.has(type) ? o.get(type).getAsInt() : 8;
    }

    private JsonArray levels(Request r) {
        JsonElement e = r.jsonObject().get("levels");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private boolean hasLevel(Room room, String ids) {
        for (JsonElement l : room.levels) {
            for (String id : ids.split(",")) if (l.isJsonObject() && id.equals(Json.str(l.getAsJsonObject(), "levelId"))) return true;
        }
        return false;
    }

    /** The seats, made up to micNum on first use (seed members sit down in order). */
    private List<Room.Mic> mics(Room room) {
        boolean fresh = room.mics.isEmpty();
        while (room.mics.size() < room.micNum) room.mics.add(new Room.Mic(room.mics.size()));
        if (fresh) {
            for (long u : room.members) {
                User user = state.user(u);
                Room.Mic free = freeSeat(room, -1);
                if (user == null || !user.seed || free == null) continue;
                free.userId = u;
                free.time = System.currentTimeMillis();
                free.version = ++room.micVersion;
            }
        }
        return room.mics;
    }

    private Room.Mic seat(Room room, int index) {
        List<Room.Mic> mics = mics(room);
        if (index < 0 || index >= mics.size()) throw new ApiError(Codes.BAD_REQUEST, "bad micIndex " + index);
        return mics.get(index);
    }

    private Room.Mic seatOf(Room room, long userId) {
        for (Room.Mic m : mics(room)) if (m.userId != null && m.userId == userId) return m;
        return null;
    }

    /** Seat `index` if free, else (index -1) the first free seat, else null. */
    private Room.Mic freeSeat(Room room, int index) {
        List<Room.Mic> mics = room.mics.isEmpty() ? mics(room) : room.mics;
        if (index >= 0 && index < mics.size()) {
            Room.Mic m = mics.get(index);
            return m.userId == null && !m.locked ? m : null;
        }
        for (Room.Mic m : mics) if (m.userId == null && !m.locked) return m;
        return null;
    }

    private Map<String, Object> takeSeat(Room room, long me, int index) {
        Room.Mic mic = freeSeat(room, index);
        if (mic == null) throw new ApiError(Codes.ROOM_400001, index >= 0 ? "This mic is not available" : "No free mic");
        Room.Mic old = seatOf(room, me);
        if (old != null) vacate(room, old, "DOWN_MIC", me, me);
        mic.userId = me;
        mic.time = System.currentTimeMillis();
        mic.muted = room.banned.contains(me);
        mic.sign = State.randomHex(8);
        mic.version = ++room.micVersion;
        room.invites.remove(me);
        Map<String, Object> data = change(room, mic, me, me);
        event(room, "UP_MIC", me, data);
        return data;
    }

    /** Empties the seat and publishes `fn` (DOWN_MIC / KICK_MIC); returns the ChangeRoomData. */
    private Map<String, Object> vacate(Room room, Room.Mic mic, String fn, long operator, long target) {
        mic.userId = null;
        mic.muted = false;
        mic.time = 0;
        mic.sign = null;
        mic.version = ++room.micVersion;
        Map<String, Object> data = change(room, mic, operator, target);
        event(room, fn, operator, data);
        return data;
    }

    private void invite(Room room, long from, long target, int index) {
        Room.Mic mic = freeSeat(room, index);
        if (mic == null) throw new ApiError(Codes.ROOM_400001, "No free mic");
        room.invites.put(target, mic.index);
        event(room, "INVITE_UP_MIC", from, Json.obj("roomId", room.id, "micIndex", mic.index, "seq", room.seq,
                "targetId", target, "src", simpleUser(from), "roomInfo", roomInfo(room)));
    }

    private void enter(Room room, long me) {
        long now = System.currentTimeMillis();
        room.beats.put(me, now);
        room.signs.computeIfAbsent(me, k -> State.randomHex(8));
        room.roles.put(me, role(room, me));
        if (room.members.add(me)) {
            room.enteredAt.put(me, now);
            mics(room);
            event(room, "IN_ROOM", me, inOut(room, me));
        }
    }

    private void leaveOtherRooms(long me, Room keep) {
        for (Room other : new ArrayList<>(state.rooms.values())) if (other != keep && other.members.contains(me)) leave(other, me);
    }

    /** The user leaves: seat freed, OUT_ROOM published. */
    private void leave(Room room, long userId) {
        if (!room.members.contains(userId)) return;
        Room.Mic mic = seatOf(room, userId);
        if (mic != null) vacate(room, mic, "DOWN_MIC", userId, userId);
        Map<String, Object> data = inOut(room, userId);
        room.members.remove(userId);
        room.beats.remove(userId);
        room.signs.remove(userId);
        room.roles.remove(userId);
        room.invites.remove(userId);
        event(room, "OUT_ROOM", userId, data);
    }

    /**
     * Members (not seed users) without a heartbeat for roomHeartbeatTimeoutSeconds leave; members
     * whose role changed (e.g. family roles) get ROLE_CHANGE.
     */
    private void sweep(Room room) {
        long limit = System.currentTimeMillis() - state.configInt("roomHeartbeatTimeoutSeconds", 90) * 1000L;
        for (long u : new ArrayList<>(room.members)) {
            User user = state.user(u);
            if ((user == null || !user.seed) && room.beats.getOrDefault(u, 0L) < limit) {
                leave(room, u);
                continue;
            }
            String was = room.roles.get(u), now = role(room, u);
            room.roles.put(u, now);
            if (was != null && !was.equals(now)) {
                event(room, "ROLE_CHANGE", u, Json.obj("destRole", now, "roomId", room.id, "srcRole", was, "userId", u,
                        "user", founder(u), "familyRelatedRoom", room.familyId != null));
            }
        }
    }

    /**
     * A boost starts: the owner's followers who are online and in no room get the IM command
     * POPUP_WINDOW / PUBLISH with a RoomPopWindow {ownerId, ownerInfo, roomId, roomInfo}.
     */
    private void invitePopup(Room room) {
        Map<String, Object> card = Json.obj("ownerId", room.ownerId, "ownerInfo", simpleUser(room.ownerId),
                "roomId", room.id, "roomInfo", roomInfo(room));
        for (User u : state.users.values()) {
            if (!u.following.contains(room.ownerId) || !s.im().isLoggedIn(u.id) || roomOf(u.id) != null) continue;
            s.im().sendCommand(u.id, "POPUP_WINDOW", "PUBLISH", card);
        }
    }

    /** Moderators of config closeRoomUserList (GlobalConfigs.isAdminUser) may close any room. */
    private boolean canCloseRooms(long userId) {
        JsonElement l = state.config.get("closeRoomUserList");
        if (l != null && l.isJsonArray()) for (JsonElement e : l.getAsJsonArray()) if (e.getAsLong() == userId) return true;
        return false;
    }

    /**
     * Leaving after a stay of at least config roomGuideFollowSeconds: the RoomFollowUser list of
     * the IM command LEAVE_ROOM_GUIDE_FOLLOW, the others still in the room whom the user does not
     * follow yet (empty: no command).
     */
    private List<Object> guideFollow(Room room, long me) {
        long stayed = System.currentTimeMillis() - room.enteredAt.getOrDefault(me, System.currentTimeMillis());
        User user = state.user(me);
        if (user == null || stayed < state.configInt("roomGuideFollowSeconds", 300) * 1000L) return List.of();
        List<Object> list = new ArrayList<>();
        for (long u : room.members) {
            User other = state.user(u);
            if (u == me || other == null || user.following.contains(u)) continue;
            list.add(Json.obj("userId", u, "nick", other.nick, "no", String.valueOf(other.no),
                    "avatar", other.avatar == null ? "" : other.avatar, "gender", other.gender));
        }
        return list;
    }

    private void close(Room room, long by) {
        event(room, "ROOM_CLOSE", by, Json.obj("roomId", room.id, "seq", room.seq));
        stopPublish(room, by);
        room.closed = true;
        room.members.clear();
        room.beats.clear();
        room.signs.clear();
        room.roles.clear();
        room.invites.clear();
        room.mics.clear();
        room.password = null;
    }

    private Map<String, Object> lock(Request r, boolean edit) {
        long me = r.requireUser();
        String pw = r.need("password");
        synchronized (state) {
            Room room = managedRoom(r, me);
            if (edit && room.password == null) throw new ApiError(Codes.FAIL, "The room is not locked");
            boolean wasLocked = room.password != null;
            room.password = pw;
            if (!wasLocked) {
                stopPublish(room, me);
                event(room, "ROOM_LOCK_CHANGE", me, Json.obj("roomId", room.id, "encryptionState", 1));
            }
            return Json.obj("roomId", room.id, "password", pw, "publishInfo", publishInfo(room));
        }
    }

    private void stopPublish(Room room, long by) {
        long now = System.currentTimeMillis();
        if (!"start".equals(publishState(room, now))) return;
        room.publishEnd = now;
        event(room, "STOP_PUBLISH", by, publishInfo(room));
    }

    /** "start" while boosting, "end" while cooling down after a stop, else "no". */
    private static String publishState(Room room, long now) {
        if (room.publishStart == 0) return "no";
        if (now < room.publishEnd) return "start";
        return now < room.coolingEnd ? "end" : "no";
    }

    private void infoChanged(Room room, long by) {
        room.updateTime = System.currentTimeMillis();
        List<Object> mics = new ArrayList<>();
        for (Room.Mic m : mics(room)) mics.add(micInfo(room, m));
        event(room, "ROOM_INFO_CHANGE", by, Json.obj("roomId", room.id, "roomInfo", roomInfo(room), "micInfos", mics));
    }

    private List<Long> audience(Room room) {
        List<Long> l = new ArrayList<>();
        for (long u : room.members) if (seatOf(room, u) == null) l.add(u);
        return l;
    }

    private boolean isOnline(long userId) {
        User u = state.user(userId);
        if (u == null || u.frozen || u.removed) return false;
        long limit = System.currentTimeMillis() - state.configInt("onlineTimeoutSeconds", 120) * 1000L;
        synchronized (state) {
            if (state.onlineBeats.getOrDefault(userId, 0L) >= limit) return true;
        }
        return s.im().isLoggedIn(userId) || s.rtm().isOnline(String.valueOf(userId));
    }

    private Map<String, Object> emoji(String id) {
        JsonElement list = state.config.get("emojis");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
            if (e.isJsonObject() && id.equals(Json.str(e.getAsJsonObject(), "id"))) {
                JsonObject o = e.getAsJsonObject();
                return Json.obj("id", id, "picUrl", Json.str(o, "picUrl"), "picApng", Json.str(o, "picApng"));
            }
        }
        return Json.obj("id", id);
    }

    /** A room chat message: echoed to the sender and published to the room. */
    private Map<String, Object> chat(Request r, String fn, Object data) {
        long me = r.requireUser();
        synchronized (state) {
            Room room = memberRoom(r, me);
            Map<String, Object> msg = Json.obj("user", simpleUser(me), "seq", room.seq, "roomId", room.id, "userId", me,
                    "accountId", "SEND_ACCOUNT_ID".equals(fn) ? data : null, "data", data, "roomRole", role(room, me),
                    "atUserList", r.jsonObject().get("atUserList"));
            Map<String, Object> env = envelope(fn, me, msg);
            if (data instanceof String) env.put("messageValue", data);
            s.rtm().publish(room.channel(), Json.write(env));
            return env;
        }
    }

    private static Map<String, Object> envelope(String fn, long sender, Object payload) {
        return Json.obj("messageId", "room-" + State.randomHex(8), "sourceType", "room_msg", "messageType", "VOICE_ROOM",
                "functionType", fn, "senderId", sender, "currentTime", System.currentTimeMillis(), "message", payload);
    }

    private void event(Room room, String fn, long sender, Object payload) {
        s.rtm().publish(room.channel(), Json.write(envelope(fn, sender, payload)));
    }

    // ================= JSON shapes =================

    /** SimpleUser with the family badge. */
    private Map<String, Object> simpleUser(long userId) {
        User u = state.user(userId);
        if (u == null) return Json.obj("userId", userId);
        Map<String, Object> m = s.views().simpleUser(u);
        if (m.get("avatar") == null) m.put("avatar", "");
        Family f = state.familyOf(userId);
        if (f != null) m.put("family", s.views().familyInfo(f, userId));
        return m;
    }

    /** FounderInfo {avatar, gender, nick, no, userId, userIdentity, family}. */
    private Map<String, Object> founder(long userId) {
        User u = state.user(userId);
        if (u == null) return null;
        Family f = state.familyOf(userId);
        return Json.obj("avatar", u.avatar == null ? "" : u.avatar, "gender", u.gender, "nick", u.nick, "no", String.valueOf(u.no),
                "userId", String.valueOf(u.id), "userIdentity", "user", "family", f == null ? null : s.views().familyInfo(f, userId));
    }

    private Map<String, Object> roomUser(Room room, long userId) {
        User u = state.user(userId);
        Room.Mic mic = seatOf(room, userId);
        Family f = state.familyOf(userId);
        return Json.obj("avatar", u == null || u.avatar == null ? "" : u.avatar, "gender", u == null ? 0 : u.gender,
                "nick", u == null || u.nick == null ? "" : u.nick, "userId", userId, "intro", u == null ? null : u.intro,
                "roomId", room.id, "seq", mic == null ? null : String.valueOf(mic.index),
                "isInvited", room.invites.containsKey(userId), "isMaster", room.ownerId == userId, "no", u == null ? null : u.no,
                "cuteNew", false, "family", f == null ? null : s.views().familyInfo(f, userId), "roomRole", role(room, userId));
    }

    private Map<String, Object> roomInfo(Room room) {
        long now = System.currentTimeMillis();
        return Json.obj("clientType", room.roomMode == null ? room.roomType : room.roomMode,
                "createTime", String.valueOf(room.createTime), "ownerId", String.valueOf(room.ownerId), "roomId", room.id,
                "roomMode", room.roomMode, "roomName", room.name == null ? "" : room.name, "roomType", room.roomType,
                "seq", room.seq, "skillId", "0", "updateTime", String.valueOf(Math.max(room.updateTime, room.createTime)),
                "micNum", room.micNum, "roomSkillLevels", room.levels, "encryptionState", room.password == null ? 0 : 1,
                "publishState", "start".equals(publishState(room, now)) ? 1 : 0, "background", room.background,
                "inRoomPerm", room.inRoomPerm, "onMicPerm", room.onMicPerm, "notice", room.notice);
    }

    private Map<String, Object> micInfo(Room room, Room.Mic m) {
        User u = m.userId == null ? null : state.user(m.userId);
        boolean online = u != null && (u.seed || s.rtm().isOnline(String.valueOf(u.id)) || room.beats.containsKey(u.id));
        return Json.obj("gender", u == null ? null : u.gender, "micIndex", m.index,
                "micState", m.userId == null ? (m.locked ? "lock" : "open") : (m.muted ? "mute" : "open"),
                "micType", u == null ? null : role(room, u.id), "roomId", String.valueOf(room.id),
                "time", u == null ? null : m.time, "userId", m.userId, "version", m.version,
                "avatar", u == null ? null : (u.avatar == null ? "" : u.avatar), "nick", u == null ? null : u.nick,
                "occupy", u != null, "isSpeaking", false, "no", u == null ? null : u.no,
                "micOnlineState", u == null ? null : online ? "online" : "offline", "cuteNew", false);
    }

    private Map<String, Object> change(Room room, Room.Mic mic, long operator, Long target) {
        return Json.obj("micInfo", micInfo(room, mic), "roomId", room.id, "userId", operator,
                "user", target == null ? null : simpleUser(target), "targetId", target == null ? 0 : target, "micSign", mic.sign);
    }

    private Map<String, Object> inOut(Room room, long userId) {
        return Json.obj("roomId", room.id, "userId", userId, "user", simpleUser(userId), "version", room.micVersion,
                "role", role(room, userId));
    }

    /** RoomPublishState. */
    private Map<String, Object> publishInfo(Room room) {
        long now = System.currentTimeMillis();
        String st = publishState(room, now);
        long countdown = "start".equals(st) ? room.publishEnd - now : "end".equals(st) ? room.coolingEnd - now : 0;
        return Json.obj("publishState", st, "publishCountdown", Math.max(0, countdown / 1000), "roomId", room.id,
                "startPublishTime", room.publishStart, "endPublishTime", room.publishEnd, "coolingTime", room.coolingEnd);
    }

    /** MicInfos (inRoomCallback / getMicInfos). */
    private Map<String, Object> micInfos(Room room, long me) {
        List<Object> mics = new ArrayList<>();
        for (Room.Mic m : mics(room)) mics.add(micInfo(room, m));
        Map<String, Object> p = publishInfo(room);
        Room.Mic mine = seatOf(room, me);
        boolean manager = !"user".equals(role(room, me));
        return Json.obj("micInfos", mics, "roomRole", role(room, me),
                "autoInviteUpMicSeconds", mine == null && !manager ? state.configInt("roomAutoInviteUpMicSeconds", 60) : 0,
                "cuteNew", false, "audienceFlushTime", state.configInt("roomAudienceFlushSeconds", 10),
                "publishState", p.get("publishState"), "publishCountdown", p.get("publishCountdown"),
                "startPublishTime", p.get("startPublishTime"), "endPublishTime", p.get("endPublishTime"), "coolingTime", p.get("coolingTime"),
                "password", manager ? room.password : null, "encryptionState", room.password == null ? 0 : 1,
                "roomInfo", roomInfo(room), "familyRelatedRoom", room.familyId != null,
                "roomSign", room.signs.get(me), "micSign", mine == null ? null : mine.sign);
    }

    /** RoomData (inRoom / createV1). */
    private Map<String, Object> roomData(Room room, long me) {
        List<Object> mics = new ArrayList<>();
        for (Room.Mic m : mics(room)) mics.add(micInfo(room, m));
        Room.Mic mine = seatOf(room, me);
        Family f = state.family(room.familyId);
        String link = state.configString("roomShareLink", s.baseUrl() + "share/room?roomId=") + room.id;
        return Json.obj("guideMsg", null, "micInfos", mics, "roomId", room.id, "roomInfo", roomInfo(room),
                "rtcToken", "rtc-" + me + "-" + State.randomHex(12), "roomRole", role(room, me),
                "rtmToken", "rtm-" + me + "-" + State.randomHex(12), "seq", room.seq, "userId", me,
                "heartbeat", state.configInt("roomHeartbeatSeconds", 15),
                "shareRoomConfig", Json.obj("allowShare", room.password == null, "link", link,
                        "linkContent", "Join me in " + room.name + " " + link, "roomId", room.id, "seq", room.seq,
                        "roomName", room.name, "roomMode", room.roomMode),
                "founderInfo", founder(room.ownerId), "ownerInfo", founder(room.ownerId),
                "audienceFlushTime", state.configInt("roomAudienceFlushSeconds", 10),
                "roomSleepTime", state.configInt("roomSleepSeconds", 300),
                "password", "user".equals(role(room, me)) ? null : room.password,
                "family", f == null ? null : s.views().familyInfo(f, me), "familyRelatedRoom", room.familyId != null,
                "newUserShowFlag", false, "roomSign", room.signs.get(me), "micSign", mine == null ? null : mine.sign,
                // the game's app, which game rooms open (LaunchGameAction)
                "pack", "game".equals(room.roomType) ? state.configString("roomGamePack", "com.mobile.legends") : null);
    }

    /** RoomRecommend. */
    private Map<String, Object> recommend(Room room, Long viewer) {
        List<Object> onMic = new ArrayList<>(), audience = new ArrayList<>(), all = new ArrayList<>();
        for (Room.Mic m : mics(room)) if (m.userId != null) onMic.add(roomUser(room, m.userId));
        for (long u : audience(room)) audience.add(roomUser(room, u));
        for (long u : room.members) all.add(roomUser(room, u));
        Family f = state.family(room.familyId);
        return Json.obj("ownerId", room.ownerId, "ownerInfo", state.user(room.ownerId) == null ? null : roomUser(room, room.ownerId),
                "roomId", room.id, "roomInfo", roomInfo(room), "users", onMic, "audienceList", audience,
                "total", room.members.size(), "allUsers", all, "family", f == null ? null : s.views().familyInfo(f, viewer));
    }

    /** ShareChatRoomMessage. */
    private Map<String, Object> shareInfo(Room room) {
        Map<String, Object> m = recommend(room, null);
        m.put("ownerInfo", state.user(room.ownerId) == null ? null : simpleUser(room.ownerId));
        m.remove("family");
        m.put("roomState", room.closed ? "close" : "open");
        return m;
    }
}
