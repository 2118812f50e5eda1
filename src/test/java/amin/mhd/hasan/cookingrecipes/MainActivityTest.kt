/*
 * Drives MainActivity from end to end under Robolectric, with LocalStorage as the only data
 * source. Each test stores recipes first, then starts the activity, then drains the main looper
 * before it reads the list rows or the gallery views. The top-level helpers are also used by the
 * other tests in this package, so changing one of them changes those tests too.
 */
package amin.mhd.hasan.cookingrecipes

import amin.mhd.hasan.cookingrecipes.model.Recipe
import amin.mhd.hasan.cookingrecipes.utils.LocalStorage

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.PicassoProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Each test is a new process: lifecycle keeps the first Application in a static. */
    @Before
    fun forgetApplication() {
        // The field is static, so set takes a null receiver. Clearing it makes the next lookup
        // build a new factory instead of reusing one that is tied to an earlier test's
        // Application.
        val factory = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        factory.isAccessible = true
        factory.set(null, null)
    }

    @Test
    fun listsStoredRecipesAndTapOpensTheGalleryOfThatRecipe() {
        // An empty store gives an empty list with no rows.
        assertEquals(listOf<String>(), shownTitles(startApp()))

        // Soup has two plain images, blue first and then green, and Salad has none. This lets the
        // gallery check show which stored path became page 0.
        store(recipe("1", "Soup", imageFile("soup1", Color.BLUE), imageFile("soup2", Color.GREEN)), recipe("2", "Salad"))
        val activity = startApp()
        assertEquals(listOf("Soup", "Salad"), shownTitles(activity))

        val pager = openGallery(activity)
        // There is one page per image path: Soup's two images give a count of 2.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        val firstPage: ImageView = pager.getChildAt(0).findViewById(R.id.cook_img_preview)
        // Waits until Picasso delivers the 64-pixel-wide decode. A blue corner shows that the
        // first stored path is the one on page 0.
        assertEquals(Color.BLUE, loadedBitmap(firstPage, 64).getPixel(0, 0))
    }

    @Test
    fun longPressDeletesThatRecipe() {
        store(recipe("1", "Soup"), recipe("2", "Salad"), recipe("3", "Cake"))
        val list = recipeList(startApp())
        // Calls the listener directly with position 1, which is Salad. The idle call then lets the
        // emission caused by the delete reach the observer, which rebuilds the rows.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(1), 1, 1)
        idle()
        assertEquals(listOf("Soup", "Cake"), shownTitles(list))
        // The store keeps the order of the recipes that remain after the delete.
        assertEquals(listOf("1", "3"), LocalStorage.getInstance().getRecipes(getApplication()).map { it.id })
    }

    @Test
    fun galleryToolbarShowsTitleAndUpArrowThatReturnsToTheList() {
        store(recipe("1", "Soup"))
        val activity = startApp()
        openGallery(activity)
        val toolbar: Toolbar = activity.findViewById(R.id.cook_img_toolbar)
        assertEquals("Cooking Recipes", toolbar.title)
        // The up arrow is found as the only ImageButton child of the toolbar. The single call
        // fails if there is none or more than one.
        val up = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }
        assertEquals(toolbar.navigationIcon, (up as ImageButton).drawable)
        up.performClick()
        idle()
        // Once the back stack pops, the gallery's toolbar is gone, and the list underneath still
        // shows its row.
        assertNull(activity.findViewById(R.id.cook_img_toolbar))
        assertEquals(listOf("Soup"), shownTitles(activity))
    }
}

fun startApp(): MainActivity {
    // PicassoProvider gives Picasso its Context, so it must exist before the gallery loads any
    // image.
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Runs the posted main-thread work, such as the first LiveData delivery, so the rows exist
    // when this returns.
    idle()
    return activity
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun store(vararg recipes: Recipe) = recipes.forEach { LocalStorage.getInstance().addRecipe(getApplication(), it) }

/**
 * This relies on MainActivity's ListView being child 0 of the content view; gallery fragments are
 * added after it.
 */
fun recipeList(activity: MainActivity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView

fun shownTitles(activity: MainActivity) = shownTitles(recipeList(activity))

fun shownTitles(list: ListView): List<String> {
    // Reads only the rows that are currently laid out as children, which covers the short lists
    // used here.
    return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
}

/** Taps the first recipe of the list. */
fun openGallery(activity: MainActivity): ViewPager {
    recipeList(activity).performItemClick(null, 0, 0)
    idle()
    return activity.findViewById(R.id.cook_img_vp)
}

fun recipe(id: String, title: String, vararg images: File) = Recipe().apply {
    this.id = id
    this.title = title
    // The description is taken from the title, so "Salad" gives "Salad description", the value
    // LocalStorageTest checks.
    description = "$title description"
    this.images = images.map { it.path }
}

/** A PNG of one colour, 64x32 unless told. */
fun imageFile(name: String, color: Int, width: Int = 64, height: Int = 32): File {
    // The file sits in filesDir under the given name, so calling this again with the same name
    // overwrites it.
    val file = File(getApplication().filesDir, "$name.png")
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(color)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Waits for the image of that width, which Picasso decodes on its own thread. */
fun loadedBitmap(view: ImageView, width: Int): Bitmap {
    // Makes at most 100 tries, each moving the main looper on by 100 ms and sleeping 20 ms, which
    // is about two seconds of real time. The width check skips any drawable that is not the decode
    // being waited for.
    repeat(100) {
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap
        if (bitmap?.width == width) return bitmap
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    throw AssertionError("the image file was not shown")
}
