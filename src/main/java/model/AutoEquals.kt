package model

/**
 * Base of value models that write their own equality: each subclass must compare, hash and print
 * all of its fields.
 */
abstract class AutoEquals {
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    abstract override fun toString(): String
}
