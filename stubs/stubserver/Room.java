package stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

/** A voice room. The rooms area adds seats, roles, lock etc.; the core keeps only these. */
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

    public Room(long id) {
        this.id = id;
    }

    /** The room's signalling channel name (RtmHub). */
    public String channel() {
        return String.valueOf(id);
    }
}
