/*
 * Two modes, add and edit, each with its own lowercase string.
 */
package amin.mhd.hasan.cookingrecipes.enums

enum class DisplayMood(val value: String) {
    ADD("add"),
    EDIT("edit");
}
