/*
 * Tests LocalStorage through the singleton. Added recipes come back in the order they were added
 * with all their fields. An update replaces the stored recipe that has the same id and keeps its
 * position. Updating an id that was never stored throws.
 */
package amin.mhd.hasan.cookingrecipes.utils

import amin.mhd.hasan.cookingrecipes.recipe

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {

    private val storage = LocalStorage.getInstance()

    @Test
    fun addedRecipesComeBackAndUpdateReplacesTheOneWithItsIdInPlace() {
        storage.addRecipe(getApplication(), recipe("1", "Soup"))
        storage.addRecipe(getApplication(), recipe("2", "Salad", File("a.jpg"), File("b.jpg")))
        // Only the title changes, to "Hot soup", and the recipe stays first in the list.
        storage.updateRecipe(getApplication(), recipe("1", "Hot soup"))

        val recipes = storage.getRecipes(getApplication())
        assertEquals(listOf("1", "2"), recipes.map { it.id })
        assertEquals(listOf("Hot soup", "Salad"), recipes.map { it.title })
        assertEquals("Salad description", recipes[1].description)
        assertEquals(listOf("a.jpg", "b.jpg"), recipes[1].images)
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun updatingARecipeThatIsNotStoredThrows() {
        storage.addRecipe(getApplication(), recipe("1", "Soup"))
        // No recipe with id 2 was stored, and the test expects an IndexOutOfBoundsException here.
        storage.updateRecipe(getApplication(), recipe("2", "Salad"))
    }
}
