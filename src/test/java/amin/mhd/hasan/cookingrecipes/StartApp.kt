package amin.mhd.hasan.cookingrecipes

import amin.mhd.hasan.cookingrecipes.utils.ImageUtils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLooper

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start under Robolectric: stores the README's example recipes, launches MainActivity, taps the
 * first recipe, and writes the screen to target/start/list.png, then target/start/gallery.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // Pictures as a user would pick them; the app keeps them scaled to fit 512x512.
        val pictures = listOf(Color.rgb(200, 60, 40), Color.rgb(240, 200, 60)).mapIndexed { i, color ->
            ImageUtils.saveImageToAppStorage(getApplication(), Uri.fromFile(imageFile("picked$i", color)), "images", "soup$i.jpg")
        }
        store(recipe("1", "Tomato soup", *pictures.toTypedArray()), recipe("2", "Green salad"))

        val activity = startApp()
        screenshot(activity, "list")
        loadedBitmap(openGallery(activity).getChildAt(0).findViewById(R.id.cook_img_preview), 512)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) // Picasso's fade-in
        screenshot(activity, "gallery")
    }

    private fun screenshot(activity: MainActivity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The screen: ${file.absolutePath}")
    }
}
