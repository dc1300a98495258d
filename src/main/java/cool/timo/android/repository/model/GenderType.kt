/*
 * Maps each gender to a fixed integer code in i, from 0 to 2.
 */
package cool.timo.android.repository.model

enum class GenderType(val i: Int) {
  UNKNOWN(0), MALE(1), FEMALE(2)
}
