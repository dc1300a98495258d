/*
 * Holds room mode names and the room level list and makes them Parcelable. The level list is
 * written as a null flag, then a count, then each RoomLevel through its own writeToParcel, and is
 * read back in the same order through RoomLevel.createFromParcel.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * 房间模板、当前房间模式
 */
data class RoomModeTemplate(
    val roomModes: List<String?>?,
    val levels: List<RoomLevel>?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<RoomModeTemplate> {
        override fun createFromParcel(parcel: Parcel): RoomModeTemplate {
            val temp= parcel.createStringArrayList()
            // A 0 flag means levels was null, so neither a count nor any items follow.
            val roomLevels = if(parcel.readInt()==0){
                null
            }else{
                // The count is read first so the loop knows how many RoomLevel records to read;
                // for example, a size of 2 reads two seven-field records.
                val roomLevelSize = parcel.readInt()
                val roomLevelList = ArrayList<RoomLevel>(roomLevelSize)
                for(i in 0 until roomLevelSize){
                    roomLevelList.add(RoomLevel.createFromParcel(parcel))
                }
                roomLevelList
            }
            return RoomModeTemplate(temp, roomLevels)
        }

        override fun newArray(size: Int): Array<RoomModeTemplate?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(roomModes)
            if(levels==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(levels.size)
                levels.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }

    }
}
