/*
 * Shows a recipe's images as a swipeable pager that opens on a chosen image. newInstance puts the
 * image paths and the start position into the arguments. onCreateView then sets up the layout's
 * toolbar as the action bar, and it builds the pager from those arguments. Each page is an
 * ImagePreviewFragment that ImagePagerAdapter creates in the child fragment manager.
 */
package amin.mhd.hasan.cookingrecipes.controller.gallery

import amin.mhd.hasan.cookingrecipes.R
import amin.mhd.hasan.cookingrecipes.controller.gallery.adapter.ImagePagerAdapter
import amin.mhd.hasan.cookingrecipes.model.Recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

private const val POSITION = "position"
private const val IMAGES = "images"

class GalleryFragment : Fragment() {

    private lateinit var viewPager: ViewPager

    companion object {
        @JvmStatic
        fun newInstance(recipe: Recipe, position: Int) =
            GalleryFragment().apply {
                arguments = Bundle().apply {
                    putStringArray(IMAGES, recipe.images.toTypedArray())
                    putInt(POSITION, position)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = layoutInflater.inflate(R.layout.fragment_gallery, container, false)
        (activity as AppCompatActivity).supportActionBar?.show()

        initToolbar(layout)
        initViewPager(layout)
        return layout

    }



    /**
     * Needs the arguments written by newInstance: if either key is missing, the !! operators
     * throw.
     */
    private fun initViewPager(view: View) {
        viewPager = view.findViewById(R.id.cook_img_vp)
        val images = arguments?.getStringArray(IMAGES)
        val position = arguments?.getInt(POSITION)
        val adapter =
            ImagePagerAdapter(
                images!!.toList(),
                childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            )
        viewPager.adapter = adapter
        // The adapter is set first, so the pager knows its page count when the item is chosen.
        viewPager.currentItem = position!!
    }

    /**
     * Makes the layout's toolbar the activity's action bar, with the title and an up button. The
     * up button only shows an arrow here, because handling its click is not done in this file.
     */
    private fun initToolbar(layout: View) {
        val optionsToolbar: Toolbar = layout.findViewById(R.id.cook_img_toolbar)
        (activity as AppCompatActivity?)?.setSupportActionBar(optionsToolbar)
        (activity as AppCompatActivity?)?.supportActionBar?.let {
            it.title = "Cooking Recipes"
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(true)
        }
    }


}
