/*
 * Exposes the stored recipe list as LiveData: it loads the list once when the view model is
 * created, and after each delete it loads the list again so that observers get the new list.
 */
package amin.mhd.hasan.cookingrecipes.controller.allRecipes.viewModel

import amin.mhd.hasan.cookingrecipes.model.Recipe
import amin.mhd.hasan.cookingrecipes.utils.LocalStorage

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class AllRecipesViewModel(application: Application) : AndroidViewModel(application) {

    var recipes: MutableLiveData<List<Recipe>> = MutableLiveData()

    init {
        loadRecipes()
    }

    private fun loadRecipes() {
        val storage: LocalStorage = LocalStorage.getInstance()
        val localRecipes: List<Recipe> = storage.getRecipes(getApplication())
        // postValue hands the list to the main thread, so observers get it a little later, not
        // during this call.
        recipes.postValue(localRecipes)
    }

    fun deleteRecipe(recipe: Recipe) {
        val storage: LocalStorage = LocalStorage.getInstance()
        storage.deleteRecipe(getApplication(), recipe)
        loadRecipes()
    }
}
