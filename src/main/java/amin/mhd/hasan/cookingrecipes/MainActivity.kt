/*
 * Shows the stored recipes by title in a ListView that fills the whole screen, fed by the recipes
 * LiveData of AllRecipesViewModel. Every time the LiveData emits, the adapter and both item
 * listeners are built again from that list. A tap puts a GalleryFragment on top of the list and
 * pushes it onto the back stack. A long press asks the view model to delete the recipe, and the
 * next emission redraws the list.
 */
package amin.mhd.hasan.cookingrecipes

import amin.mhd.hasan.cookingrecipes.controller.allRecipes.viewModel.AllRecipesViewModel
import amin.mhd.hasan.cookingrecipes.controller.gallery.GalleryFragment
import amin.mhd.hasan.cookingrecipes.model.Recipe

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Lists the stored recipes by title; a tap opens the recipe's gallery over the list, a long press
 * deletes the recipe.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)

        val viewModel = ViewModelProvider(this).get(AllRecipesViewModel::class.java)
        // The listeners capture this emission's list, so a row position always indexes the same
        // list the adapter shows.
        viewModel.recipes.observe(this) { recipes ->
            list.adapter =
                ArrayAdapter(this, android.R.layout.simple_list_item_1, recipes.map { it.title })
            list.setOnItemClickListener { _, _, position, _ -> showGallery(recipes[position]) }
            list.setOnItemLongClickListener { _, _, position, _ ->
                viewModel.deleteRecipe(recipes[position])
                // Returning true consumes the long press, so the same gesture does not also fire
                // the tap that opens the gallery.
                true
            }
        }
    }

    /** Up from the gallery goes back to the list. */
    override fun onSupportNavigateUp(): Boolean {
        // The gallery was added with addToBackStack, so going back pops it and shows the list
        // again.
        onBackPressed()
        return true
    }

    /**
     * The gallery opens on page 0. It is added rather than replaced, so the ListView stays as the
     * first child of the content view.
     */
    private fun showGallery(recipe: Recipe) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GalleryFragment.newInstance(recipe, 0))
            .addToBackStack(null)
            .commit()
    }
}
