/*
 * Shows GalleryFragment and ImagePreviewFragment directly on top of a started MainActivity, the
 * way a tap would. The views are ready right after the commit, so the tests can check them at
 * once.
 */
package amin.mhd.hasan.cookingrecipes.controller.gallery

import amin.mhd.hasan.cookingrecipes.R
import amin.mhd.hasan.cookingrecipes.recipe
import amin.mhd.hasan.cookingrecipes.startApp

import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryFragmentTest {

    /** Shows the fragment over the list, as MainActivity shows the gallery. */
    private fun show(fragment: Fragment) = startApp().also {
        // commitNow runs the transaction at once and skips the back stack, so findViewById works
        // without idling the looper.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun galleryOpensOnTheGivenPage() {
        // The image files need not exist, since only the starting page is checked; 1 selects the
        // second path.
        val gallery = GalleryFragment.newInstance(recipe("1", "Soup", File("a.jpg"), File("b.jpg")), 1)
        assertEquals(1, show(gallery).findViewById<ViewPager>(R.id.cook_img_vp).currentItem)
    }

    @Test
    fun previewWithNoImagePathLeavesTheImageViewEmpty() {
        // The preview is created without arguments, so it has no path to load.
        assertNull(show(ImagePreviewFragment()).findViewById<ImageView>(R.id.cook_img_preview).drawable)
    }
}
