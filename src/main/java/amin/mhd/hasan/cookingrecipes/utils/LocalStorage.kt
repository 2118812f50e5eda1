/*
 * Keeps every recipe as one JSON array string under a single key in private SharedPreferences.
 * Each add, update or delete reads the whole list, changes it and writes the whole list back. The
 * singleton holds no state, so each call reads storage again.
 */
package amin.mhd.hasan.cookingrecipes.utils

import amin.mhd.hasan.cookingrecipes.model.Recipe

import android.content.Context
import android.content.Context.MODE_PRIVATE

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private const val sharedPreferencesKey = "CookingRecipes_PREFS"
private const val RECIPES_LIST = "recipes_list"

class LocalStorage {


    companion object {
        private var INSTANCE: LocalStorage? = null

        /**
         * Creates the instance lazily on first use and returns the same one after that.
         */
        fun getInstance(): LocalStorage {
            if (INSTANCE == null) {
                INSTANCE = LocalStorage()
            }
            return INSTANCE!!
        }
    }

    //recipe functions
    fun getRecipes(context: Context): MutableList<Recipe> {
        val sharedPreferences =
            context.getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE)
        val json =
            sharedPreferences.getString(RECIPES_LIST, "")
        // An empty string means nothing has been saved yet, so the result is an empty list.
        val recipes: MutableList<Recipe>? = if (json!!.isEmpty()) {
            mutableListOf()
        } else {
            Gson().fromJson(
                json,
                object : TypeToken<Collection<Recipe>>() {}.type
            )
        }
        // Gson gives null for JSON such as "null", so this falls back to an empty list.
        return recipes ?: mutableListOf()
    }

    fun addRecipe(context: Context, recipe: Recipe) {
        val _recipes = getRecipes(context)
        _recipes.add(recipe)
        saveRecipes(context, _recipes)
    }

    /**
     * A recipe with this id must already be stored: otherwise indexOfFirst returns -1 and the
     * assignment throws. Only the first match is replaced.
     */
    fun updateRecipe(context: Context, recipe: Recipe) {
        val _recipes = getRecipes(context)
        val index = _recipes.indexOfFirst { it.id.equals(recipe.id) }
        _recipes[index] = recipe
        saveRecipes(context, _recipes)
    }

    fun deleteRecipe(context: Context, recipe: Recipe) {
        val recipes = getRecipes(context)
        // Removes every recipe with this id. If none matches, the same list is written back
        // unchanged.
        recipes.removeAll { it.id.equals(recipe.id) }
        saveRecipes(context, recipes)
    }

    private fun saveRecipes(context: Context, recipes: MutableList<Recipe>) {
        val sharedPreference = context.getSharedPreferences(sharedPreferencesKey, MODE_PRIVATE)
        // apply() updates the in-memory preferences at once, so a getRecipes call made right after
        // this sees the change. The write to disk happens later.
        sharedPreference.edit().putString(RECIPES_LIST, Gson().toJson(recipes)).apply()
    }


}
