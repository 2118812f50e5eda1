/*
 * One recipe: an id, a title, a description and image paths. LocalStorage converts it to and from
 * JSON with Gson.
 */
package amin.mhd.hasan.cookingrecipes.model

import java.io.Serializable

class Recipe : Serializable {
    /**
     * The lateinit fields must be set before they are read, or the read throws.
     */
    lateinit var id: String
    lateinit var title: String
    lateinit var description: String
    var images: List<String> = listOf()
}
