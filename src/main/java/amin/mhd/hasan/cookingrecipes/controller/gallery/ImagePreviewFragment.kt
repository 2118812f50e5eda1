/*
 * Shows one image file full size, with a placeholder while it loads. newInstance stores the file
 * path in the arguments. onCreateView reads that path back and hands it to Picasso.
 */
package amin.mhd.hasan.cookingrecipes.controller.gallery

import amin.mhd.hasan.cookingrecipes.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import java.io.File

private const val IMAGE_PATH = "image_path"

class ImagePreviewFragment : Fragment() {

    private lateinit var imageView: ImageView

    companion object {
        @JvmStatic
        fun newInstance(image: String) =
            ImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_PATH, image)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = layoutInflater.inflate(R.layout.image_preview_item, container, false)
        initViews(layout)
        return layout
    }

    private fun initViews(layout: View) {
        imageView = layout.findViewById(R.id.cook_img_preview)
        // A missing or null path skips the load, so the ImageView stays empty and shows no
        // placeholder.
        val image = arguments?.getString(IMAGE_PATH)
        image?.let {
            // Picasso loads the image off the main thread and sets it into the view when it is
            // ready.
            Picasso.get().load(File(image)).placeholder(R.drawable.ic_recipe).into(imageView)
        }
    }
}
