/*
 * Feeds the home banner slider: updateSlider replaces this adapter's own copy of the slides, and
 * the slider reads the count and binds each position's image from that copy.
 */
package com.selrario.iqraaly.home.slider

import com.selrario.iqraaly.model.Slider
import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

/** The home banner's slides, each showing its image. */
class HomeSliderAdapter : SliderAdapter() {

    private val slides: MutableList<Slider> = mutableListOf()

    fun updateSlider(sliders: MutableList<Slider>) {
        slides.clear()
        slides.addAll(sliders)
    }

    override fun getItemCount(): Int = slides.size

    override fun onBindImageSlide(position: Int, imageSlideViewHolder: ImageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(slides[position].image)
    }
}
