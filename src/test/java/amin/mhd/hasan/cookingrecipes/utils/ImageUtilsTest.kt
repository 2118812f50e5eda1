/*
 * Checks that ImageUtils.saveImageToAppStorage writes the picked picture as a JPEG into a private
 * app directory, scaled to fit 512 while keeping its ratio. An unreadable source still returns the
 * target file.
 */
package amin.mhd.hasan.cookingrecipes.utils

import amin.mhd.hasan.cookingrecipes.imageFile

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageUtilsTest {

    private fun save(uri: Uri) = ImageUtils.saveImageToAppStorage(getApplication(), uri, "pictures", "saved.jpg")

    private fun savedSize(width: Int, height: Int): String {
        val file = save(Uri.fromFile(imageFile("picked", Color.RED, width, height)))
        // With inJustDecodeBounds set, the decode fills in only the size and MIME type and reads
        // no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        assertEquals("image/jpeg", bounds.outMimeType)
        return "${bounds.outWidth}x${bounds.outHeight}"
    }

    @Test
    fun savesThePictureAsJpegScaledToFit512KeepingItsRatio() {
        // For 1024x768 the longer side gives a scale of 512/1024 = 0.5, so the result is 512x384.
        // For 300x600 the scale is 512/600, so 300 becomes 256.
        assertEquals("512x384", savedSize(1024, 768))
        assertEquals("256x512", savedSize(300, 600))
    }

    @Test
    fun aPictureThatCannotBeReadStillGivesTheTargetFile() {
        val file = save(Uri.fromFile(File("/no/such/picture.png")))
        // The expected path is the "pictures" directory from getDir with the name "saved.jpg".
        assertEquals(File(getApplication().getDir("pictures", Context.MODE_PRIVATE), "saved.jpg"), file)
    }
}
