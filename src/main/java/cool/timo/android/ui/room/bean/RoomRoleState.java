/*
 * Three room roles, each holding an int code that toString returns as text, so ROOM_HOST prints
 * "2".
 */
package cool.timo.android.ui.room.bean;

public enum RoomRoleState {
    NOT_IN_ROOM(0),
    ROOM_USER(1),
    ROOM_HOST(2);

    private int state;

    RoomRoleState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return String.valueOf(state);
    }
}
