/*
 * Supplies a view pager with pages kept as fragment and title pairs in one list, so each page and
 * its tab title are read from the same position.
 */
package com.fendefen.formation.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ProjectSearchViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm)
{
    /**
     * The order of adding sets the page order, and getItem and getPageTitle index the list
     * directly, so a position past its size throws.
     */
    var mFragmentList = ArrayList<TabFragment>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position].fragment
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentList[position].title
    }

    fun addFragment(tabFragment: TabFragment)
    {
        mFragmentList.add(tabFragment)
    }

    data class TabFragment(val fragment: Fragment, var title: String)
}
