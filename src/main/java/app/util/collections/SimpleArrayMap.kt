package app.util.collections

import java.util.ConcurrentModificationException

/**
 * [SimpleArrayMap] is a generic key-&gt;value mapping data structure backed by two arrays:
 * one for hashes (sorted in ascending order), and another one for data.
 * The hash array contains the hash codes of keys, and the data array contains the key and the key's value in adjacent array slots.
 * The corresponding hash code and key/value can be found at the same location in separate arrays.
 *
 * Keys and values can be any object, including `null`.
 *
 * WARNING: the implementation is not synchronized. If multiple threads access this object concurrently,
 * and one or more threads modify the map structurally, it must be synchronized externally.
 *
 * Initializes this map with the given initial [capacity].
 */
class SimpleArrayMap @JvmOverloads constructor(capacity: Int = 0) {

    /**
     * An integer array of hashes, where each element (i) is the hash of the key at indices (i * 2).
     */
    var hashes: IntArray

    /**
     * An array of keys & values stored in adjacent indices.
     */
    var array: Array<Any?>

    /**
     * The number of key/value pairs currently stored in the map.
     */
    var size = 0

    /**
     * With zero capacity both arrays are the shared empty ones, and the first put grows them to 4
     * entries.
     */
    init {
        if (capacity == 0) {
            hashes = ArrayUtils.EMPTY_INTS
            array = ArrayUtils.EMPTY_OBJECTS
        } else {
            hashes = IntArray(capacity)
            // Each entry takes two slots: the key at 2*i and the value at 2*i+1.
            array = arrayOfNulls(capacity shl 1)
        }
        size = 0
    }

    /**
     * Returns `true` if this map contains the specified key, otherwise `false`.
     */
    fun containsKey(key: Any?): Boolean = indexOfKey(key) >= 0

    /**
     * Returns the value associated with the given key, or `null` if no mapping for the specified key is found.
     */
    fun get(key: Any?): Any? {
        val index = indexOfKey(key)
        return if (index >= 0) array[(index shl 1) + 1] else null
    }

    /**
     * Returns the index of the given [key] with the given [hash], or a negative value if it is not present.
     */
    fun indexOf(key: Any, hash: Int): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) return -1

        // Hashes are sorted, so keys with equal hashes sit in one contiguous run. The search may
        // land anywhere in that run, so both directions are scanned.
        var index = ArrayUtils.binarySearch(hashes, n, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) return index

        // If the key at the returned index matches, that's what we want.
        if (key == array[index shl 1]) return index

        // Search for a matching key after the index.
        var end: Int = index + 1
        while (end < n && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        var i = index - 1
        while (0 <= i && hashes[i] == hash) {
            if (key == array[i shl 1]) return i
            i--
        }

        // Key not found -- return negative value indicating where a new entry for this key should go.
        return end.inv()
    }

    /**
     * Returns the index of a key in the collections.
     */
    fun indexOfKey(key: Any?): Int {
        // A null key is looked up under hash 0, matching the hash put stores for it.
        return if (key == null) indexOfNull() else indexOf(key, key.hashCode())
    }

    /**
     * Returns the index of the `null` key, or a negative value if it is not present.
     */
    fun indexOfNull(): Int {
        val n = size

        // Fast bail-out for empty map.
        if (n == 0) return -1

        // Non-null keys whose hashCode is 0 share this run, so the key itself must be compared.
        var index = ArrayUtils.binarySearch(hashes, n, 0)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) return index

        // If the key at the returned index matches, that's what we want.
        if (null == array[index shl 1]) return index

        // Search for a matching key after the index.
        var i: Int = index + 1
        while (i < n && hashes[i] == 0) {
            if (null == array[i shl 1]) return i
            i++
        }

        // Search for a matching key before the index.
        var diff = index - 1
        while (0 <= diff && hashes[diff] == 0) {
            if (null == array[diff shl 1]) return diff
            diff--
        }

        // Key not found -- return negative value indicating where a new entry for this key should go.
        return i.inv()
    }

    /**
     * Returns `true` if this map contains no key/value pairs, otherwise `false`.
     */
    fun isEmpty(): Boolean {
        return size <= 0
    }

    /**
     * Returns the key at the given [index].
     */
    fun keyAt(index: Int): Any? {
        return array[index shl 1]
    }

    /**
     * Adds a mapping from the specified [key] to the specified [value] in this map.
     * If the map previously contained a mapping for the specified key, its value is replaced by the specified value.
     *
     * @return the previous value associated with the specified key, or `null` if there was no mapping for the key.
     */
    fun put(key: Any?, value: Any?): Any? {
        val osize = size
        val hash: Int
        val index: Int

        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }

        if (index >= 0) {
            // Replacing the value of an existing key leaves size unchanged and returns the old
            // value.
            val index = (index shl 1) + 1
            val old = array[index]
            array[index] = value
            return old
        }

        val indexValue = index.inv()
        if (osize >= hashes.size) {
            // Capacity grows from 0-3 entries to 4, from 4-7 to 8, and by half beyond that. For
            // example, 8 grows to 12.
            val n = if (osize >= 8)
                osize + (osize shr 1)
            else if (osize >= 4)
                8
            else
                4

            val ohashes = hashes
            val oarray = array
            hashes = ohashes.copyOf(n)
            array = oarray.copyOf(n shl 1)

            // If size changed while the arrays were being copied, another thread modified the map.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }

        // Entries from the insertion point onward shift one place right to open a slot while
        // keeping the hashes sorted.
        if (indexValue < osize) {
            hashes.copyInto(
                hashes,
                indexValue + 1,
                indexValue,
                osize
            )
            array.copyInto(
                array,
                (indexValue + 1) shl 1,
                indexValue shl 1,
                size shl 1
            )
        }

        // The size is checked again before writing, so a modification made during the shift is
        // reported instead of corrupting the entry.
        if (osize == size && indexValue < hashes.size) {
            hashes[indexValue] = hash
            array[indexValue shl 1] = key
            array[(indexValue shl 1) + 1] = value
            size++
            return null
        } else {
            throw ConcurrentModificationException()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        try {
            if (other is SimpleArrayMap) {
                if (size != other.size) return false

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val value = valueAt(i)
                    val otherValue = other.get(key)
                    // get returns null for a missing key as well, so a null value matches only if
                    // the other map really contains the key.
                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key)) return false
                    } else if (value != otherValue) {
                        return false
                    }
                }
                return true
            } else if (other is Map<*, *>) {
                if (size != other.size) return false

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val value = valueAt(i)
                    @Suppress("UNCHECKED_CAST")
                    val otherValue = (other as Map<Any?, Any?>)[key]
                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key)) return false
                    } else if (value != otherValue) {
                        return false
                    }
                }
                return true
            }
            return false
        } catch (e: NullPointerException) {
            return false
        } catch (e: ClassCastException) {
            return false
        }
    }

    override fun hashCode(): Int {
        val hashes = hashes
        val array = array
        var result = 0
        var index = 1
        for (i in 0 until size) {
            val value = array[index]
            // Each entry adds value hash XOR key hash, with 0 standing for null, which is the
            // java.util.Map entry hash. Equal maps therefore hash alike regardless of order.
            result = result + ((value?.hashCode() ?: 0) xor hashes[i])
            index += 2
        }
        return result
    }

    /**
     * Returns the value at the given [index].
     */
    fun valueAt(index: Int): Any? {
        return array[(index shl 1) + 1]
    }

    /**
     * Returns a String composed of key-&gt;value mappings in the form specified by [java.util.AbstractMap.toString].
     */
    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }

        // The buffer is pre-sized at about 28 characters per entry.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // A map that contains itself is printed as a placeholder, which avoids endless
            // recursion in toString.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
