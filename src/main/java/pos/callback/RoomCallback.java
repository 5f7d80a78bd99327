/*
 * Notifies when a room is added or removed at an index.
 */
package pos.callback;

import com.priratix.db.litepal.DRRoom;

public interface RoomCallback {
    void onRoomAdded(int index, DRRoom room);

    void onRoomRemoved(int index, DRRoom room);
}
