package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A voice room: info, members, mic seats, lock, permissions, blacklist, publish (boost) state. */
public final class Room {
    public final long id;
    public String name;
    public String avatar;
    public long ownerId;
    /** "chat" or "game". */
    public String roomType = "chat";
    public String roomMode = "chat";
    public String familyId;
    public String notice;
    public long createTime;
    /** Users now in the room, in order of entering. */
    public final Set<Long> members = new LinkedHashSet<>();

    // ---- rooms area ----
    /** Session id of the room; a new one each time the room is (re)opened. */
    public String seq = State.randomHex(6);
    public boolean closed;
    public long updateTime;
    public int micNum = 8;
    /** Seats 0..micNum-1 (made by the rooms area on first use). */
    public final List<Mic> mics = new ArrayList<>();
    /** Seat change counter: every seat change gets the next version. */
    public long micVersion;
    /** RoomLevel JSON list chosen at create/edit. */
    public JsonArray levels = new JsonArray();
    /** Non-null while the room is locked. */
    public String password;
    public String background;
    /** 1 = only family members may enter / take a mic. */
    public int inRoomPerm;
    public int onMicPerm;
    /** "sleep" or "active" (reported by the owner's client). */
    public String sleepState = "active";
    /** Boost: start and end of the current/last publish, and the end of its cooling (ms; 0 = never). */
    public long publishStart;
    public long publishEnd;
    public long coolingEnd;
    /** Times the room was shown in someone's list (recommend/show). */
    public long shows;
    /** Users whose boost banner (POPUP_WINDOW) of this room was shown (publish/showPopWindow). */
    public final Set<Long> popupShows = new LinkedHashSet<>();
    public final Set<Long> blacklist = new LinkedHashSet<>();
    /** Users whose mic is forced mute (shutup). */
    public final Set<Long> banned = new LinkedHashSet<>();
    /** userId → last heartbeat (ms). */
    public final Map<Long, Long> beats = new HashMap<>();
    /** userId → roomSign handed out at entry. */
    public final Map<Long, String> signs = new HashMap<>();
    /** userId → room role last told to the room (ROLE_CHANGE on a difference). */
    public final Map<Long, String> roles = new HashMap<>();
    /** userId → when they entered (ms). */
    public final Map<Long, Long> enteredAt = new HashMap<>();
    /** Invited userId → seat index. */
    public final Map<Long, Integer> invites = new HashMap<>();

    /** One mic seat. */
    public static final class Mic {
        public final int index;
        public Long userId;
        public boolean locked;
        public boolean muted;
        /** When the current holder sat down (ms). */
        public long time;
        public long version;
        public String sign;

        public Mic(int index) {
            this.index = index;
        }
    }

    public Room(long id) {
        this.id = id;
    }

    /** The room's signalling channel name (RtmHub). */
    public String channel() {
        return String.valueOf(id);
    }
}
