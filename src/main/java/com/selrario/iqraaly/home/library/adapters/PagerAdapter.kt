/*
 * Serves fixed tab fragments and their titles by index. titles needs at least as many entries as
 * fragments, since getCount uses fragments alone. Only the current page is resumed.
 */
package com.selrario.iqraaly.home.library.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Fixed tabs: fragments[i] is shown under titles[i]. */
class PagerAdapter(
    fm: FragmentManager,
    private val fragments: Array<Fragment>,
    private val titles: Array<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
