/*
 * Keeps released objects in a fixed-size array used as a stack, so acquire returns the most
 * recently released one.
 */
package app.pool

open class ObjectPool(maxSize: Int) : androidx.core.util.Pools.Pool<Any> {
    private val elements: Array<Any?>
    private var size: Int = 0

    init {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        elements = arrayOfNulls(maxSize)
    }

    override fun release(instance: Any): Boolean {
        // The duplicate check is a linear identity scan, so release costs O(size); when the pool
        // is full it returns false and the caller keeps the object.
        if (contains(instance)) throw IllegalStateException("Already in the pool!")
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): Any? {
        return if (size > 0) {
            val last = size - 1
            val result = elements[last]
            // Clears the slot so the pool holds no reference to an object it has handed out.
            elements[last] = null
            size--
            result
        } else null
    }

    fun contains(instance: Any?): Boolean {
        for (i in 0..<size) {
            // Identity comparison, not equals()
            if (elements[i] === instance) return true
        }
        return false
    }
}
