package cool.timo.android.inner.utils

import android.graphics.Rect
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The parsed form of a compiled nine-patch chunk, as Bitmap.getNinePatchChunk returns it.
 *
 * Layout (native byte order): 1 byte wasDeserialized, 1 byte numXDivs, 1 byte numYDivs, 1 byte
 * numColors, 2 ints of div offsets (unused here), 4 ints of padding (left, right, top, bottom),
 * 1 int of colors offset (unused here), then numXDivs ints, numYDivs ints and numColors ints.
 */
class NinePatchChunk private constructor(
    /**
     * Content padding in pixels of the bitmap; right and bottom are distances from those edges.
     */
    val mPaddings: Rect,
    val mDivX: IntArray,
    val mDivY: IntArray,
    val mColor: IntArray
) {

    companion object {

        private const val HEADER_SIZE = 32

        /**
         * Throws IllegalArgumentException for data that is not a serialized chunk, and
         * BufferUnderflowException when the data is shorter than its counts say.
         */
        @JvmStatic
        fun deserialize(data: ByteArray): NinePatchChunk {
            require(data.size >= HEADER_SIZE) { "nine-patch chunk too short: ${data.size} bytes" }
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder())
            val wasSerialized = buffer.get()
            require(wasSerialized.toInt() != 0) { "not a serialized nine-patch chunk" }
            val numXDivs = buffer.get().toInt() and 0xff
            val numYDivs = buffer.get().toInt() and 0xff
            val numColors = buffer.get().toInt() and 0xff
            // xDivs and yDivs offsets
            buffer.getInt()
            buffer.getInt()
            val paddings = Rect()
            paddings.left = buffer.getInt()
            paddings.right = buffer.getInt()
            paddings.top = buffer.getInt()
            paddings.bottom = buffer.getInt()
            // colors offset
            buffer.getInt()
            val divX = IntArray(numXDivs) { buffer.getInt() }
            val divY = IntArray(numYDivs) { buffer.getInt() }
            val colors = IntArray(numColors) { buffer.getInt() }
            return NinePatchChunk(paddings, divX, divY, colors)
        }
    }
}
