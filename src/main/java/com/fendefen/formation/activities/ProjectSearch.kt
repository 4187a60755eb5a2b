/*
 * Hosts three project search fragments in a ViewPager bound to a TabLayout: generic search,
 * current-user search and location search at index 2. Each fragment gets the activity as its
 * ProjectSearchFragmentComms listener when attached, and a selected location is routed to the map
 * fragment before the pager moves to the location tab. A non-zero projectId extra is passed to the
 * map fragment and opens the pager on the location tab. The action bar and tabs take the current
 * theme's main colour, and up navigation acts as back.
 */
package com.fendefen.formation.activities

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fendefen.formation.R
import com.fendefen.formation.adapters.ProjectSearchViewPagerAdapter
import com.fendefen.formation.classes.SbcSearchRadius
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.fragments.projectsearch.GenericSearchFragment
import com.fendefen.formation.fragments.projectsearch.MapSearchFragment
import com.fendefen.formation.fragments.projectsearch.UserSearchFragment
import com.fendefen.formation.interfaces.ProjectSearchFragmentComms

class ProjectSearch : AppCompatActivity(), ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, ProjectSearchFragmentComms {
    /**
     * Zero means no project was supplied, and this gates both the map fragment's argument and the
     * starting tab.
     */
    private var projectId: Int = 0

    lateinit var tabs: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var viewPagerAdapter: ProjectSearchViewPagerAdapter
    /**
     * This is set either by setupViewPager or by onAttachFragment, so it may hold a fragment that
     * the fragment manager reattached.
     */
    private var mapSearchFragment: Fragment? = null

    interface IMapViewUpdateListener {
        fun updateView(location: SbcSearchRadius?)
    }

    /**
     * The location is forwarded only when no MapSearchFragment is found under R.id.map_fragment.
     * Either way the pager then moves to index 2, the location tab added last in setupViewPager.
     */
    override fun onLocationSelected(location: SbcSearchRadius?) {
        var map = supportFragmentManager.findFragmentById(R.id.map_fragment)
        if ((map as? MapSearchFragment) == null) {
            (mapSearchFragment as? MapSearchFragment)?.updateView(location)
        }
        viewPager.currentItem = 2
    }

    /**
     * This runs for every fragment attached to the activity, including fragments restored during
     * super.onCreate. That is how mapSearchFragment can already be set by the time setupViewPager
     * runs.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is GenericSearchFragment) {
            fragment.setListener(this)
        }
        if (fragment is MapSearchFragment) {
            fragment.setListener(this)
            mapSearchFragment = fragment
        }
        if (fragment is UserSearchFragment) {
            fragment.setListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project_search_activity)

        tabs = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewpager)

        supportActionBar?.let {
            // The !! throws if AppTheme has no current theme, so a theme must be set before this
            // activity starts.
            val mainColour =
                AppTheme.getInstance().currentTheme?.mainColour!!

            it.setBackgroundDrawable(ColorDrawable(mainColour))
            tabs.setBackgroundColor(mainColour)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // getInt returns 0 for a missing key, which is the same as having no project.
        intent?.extras?.run {
            if (!this.isEmpty) {
                projectId = this.getInt("projectId")
            }
        }

        // The adapter must exist before it is assigned and before setupWithViewPager reads its tab
        // titles.
        setupViewPager()

        viewPager.adapter = viewPagerAdapter

        viewPager.addOnPageChangeListener(this)

        tabs.setupWithViewPager(viewPager)

        tabs.addOnTabSelectedListener(this)

        // Index 2 is the location search tab, the third fragment added.
        if (projectId != 0) {
            viewPager.currentItem = 2
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupViewPager() {
        viewPagerAdapter = ProjectSearchViewPagerAdapter(supportFragmentManager)

        // An already recorded map fragment is kept as it is, so the projectId argument is only
        // attached to a fragment created here.
        if (mapSearchFragment == null) {
            mapSearchFragment = MapSearchFragment()
            if (projectId != 0) {
                var args = Bundle()
                args.putInt("projectId", projectId)
                mapSearchFragment?.arguments = args
            }
        }

        // The order of these calls fixes the tab indices used elsewhere: 0 is generic, 1 is
        // current user and 2 is location.
        viewPagerAdapter.addFragment(
            ProjectSearchViewPagerAdapter.TabFragment(
                GenericSearchFragment(),
                "Generic Search"
            )
        )
        viewPagerAdapter.addFragment(
            ProjectSearchViewPagerAdapter.TabFragment(
                UserSearchFragment(),
                "Current User Search"
            )
        )
        viewPagerAdapter.addFragment(
            ProjectSearchViewPagerAdapter.TabFragment(
                mapSearchFragment!!,
                "Location Search"
            )
        )

    }

    /**
     * These page and tab callbacks are required by the implemented interfaces and do nothing.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {

    }

    companion object {
        @JvmStatic
        private val TAG = ProjectSearch::class.java.simpleName
    }
}
