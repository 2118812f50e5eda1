/*
 * Gives the gallery pager one ImagePreviewFragment page per image path, in list order.
 */
package amin.mhd.hasan.cookingrecipes.controller.gallery.adapter

import amin.mhd.hasan.cookingrecipes.controller.gallery.ImagePreviewFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ImagePagerAdapter(var images: List<String>, fm: FragmentManager, behavior: Int) :
    FragmentPagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment {
        // Each call makes a new fragment for that path. The position must be below getCount().
        return ImagePreviewFragment.newInstance(images[position])
    }

    override fun getCount(): Int {
        return images.size
    }
}
