/*
 * Copies a picked image into a private app folder as a JPEG at 80 quality, fitted inside 512 by
 * 512 pixels. It decodes the image with MediaStore below API 28 and with ImageDecoder from API 28
 * on. Then it resizes the image and writes it out. The File is always returned, even when decoding
 * or writing fails, so the file may be missing or incomplete.
 */
package amin.mhd.hasan.cookingrecipes.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream

class ImageUtils {

    companion object {

        fun saveImageToAppStorage(
            context: Context,
            selectedImage: Uri,
            folderName: String,
            imageName: String
        ): File {
            // getDir creates the folder when it does not exist yet.
            val path = ContextWrapper(context).getDir(folderName, Context.MODE_PRIVATE)
            if (!path.exists()) {
                path.mkdir()
            }
            // If a file with this name already exists, it is overwritten.
            val imageFile = File(path, imageName)
            try {
                val imageBitmap = if (Build.VERSION.SDK_INT < 28) {
                    MediaStore.Images.Media.getBitmap(context.contentResolver, selectedImage)
                } else {
                    val source = context.contentResolver?.let { ImageDecoder.createSource(it, selectedImage) }
                    // A null content resolver becomes an exception, which the catch below takes.
                    ImageDecoder.decodeBitmap(source ?: throw NullPointerException())
                }
                val resizedBitmap = resize(imageBitmap, 512, 512)
                FileOutputStream(imageFile).use { out ->
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                }
            } catch (e: Exception) {
                // failures are ignored; the target file is returned either way
            }

            return imageFile
        }

        /**
         * Scales the image to fill the box while keeping its shape. Example: 1024x768 gives
         * 512x384, and 600x1200 gives 256x512. Smaller images are scaled up too, so 200x100 gives
         * 512x256. If either limit is not positive, the image is returned unchanged.
         */
        private fun resize(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
            if (maxHeight > 0 && maxWidth > 0) {
                val width = image.width
                val height = image.height
                val ratioBitmap = width.toFloat() / height.toFloat()
                val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()

                var finalWidth = maxWidth
                var finalHeight = maxHeight
                // A box that is wider than the image fixes the height, and the other case fixes
                // the width.
                if (ratioMax > ratioBitmap) {
                    finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
                } else {
                    finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
                }
                return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true)
            } else {
                return image
            }
        }
    }
}
