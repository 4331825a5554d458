/*
 * Shows a three-page onboarding tutorial in a ViewPager, then opens LoginActivity and finishes
 * itself so Back does not return here. Skip goes straight to login; Next moves one page forward,
 * or goes to login from the last page. The inner adapter builds each page from three parallel
 * arrays indexed by page position, so their length, getCount and the last-page index in Next must
 * agree.
 */
package `in`.lorvirio.Activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import `in`.lorvirio.R
import `in`.lorvirio.AppIds.ViewIds

class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_layout)

        // The light status bar flag exists only from API 23; it switches status bar icons to dark,
        // and the assignment replaces any other visibility flags set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        val pager = findViewById<ViewPager>(ViewIds.pager)

        pager.adapter = TutorialPagerAdapter(this)

        findViewById<TextView>(ViewIds.skipTV).setOnClickListener { goToLogin() }

        findViewById<Button>(ViewIds.nextBTN).setOnClickListener {
            val pager = findViewById<ViewPager>(ViewIds.pager)

            // Index 2 is the last of the three pages, so this literal must change along with
            // getCount.
            if (pager.currentItem == 2) {
                goToLogin()
            } else {
                findViewById<ViewPager>(ViewIds.pager).currentItem = findViewById<ViewPager>(
                    ViewIds.pager
                ).currentItem + 1
            }
        }
    }


    private fun goToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing removes onboarding from the back stack after login starts.
        this.finish()
    }

    /**
     * Declared inner so the page arrays can call the activity's getString.
     */
    inner class TutorialPagerAdapter(private val context: Context) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(context)

            val inflatedLayout = inflater.inflate(R.layout.tutorial_layout, container, false)

            val imageView: ImageView = inflatedLayout.findViewById(R.id.imageView)
            val nameTV: TextView = inflatedLayout.findViewById(R.id.nameTV)
            val descriptionTV: TextView = inflatedLayout.findViewById(R.id.descriptionTV)

            imageView.setImageResource(iconIds[position])
            nameTV.text = titles[position]
            descriptionTV.text = getString(descriptionIds[position])

            container.addView(inflatedLayout)
            return inflatedLayout
        }


        private val iconIds = intArrayOf(
            R.drawable.ic_funny_onboarding,
            R.drawable.ic_category_onboarding,
            R.drawable.ic_bookmark_onbaording
        )

        /**
         * These strings are resolved once when the adapter is constructed in onCreate, while
         * descriptions are resolved each time a page is built.
         */
        private val titles = arrayOf(
            getString(R.string.variety_of_jokes),
            getString(R.string.different_categories),
            getString(R.string.create_bookmark)
        )

        private val descriptionIds = arrayOf(
            R.string.funny_jokes_description,
            R.string.category_description,
            R.string.bookmark_description
        )

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // obj is the page view returned by instantiateItem, which is what makes this cast
            // hold.
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Identity comparison works because instantiateItem uses the page view itself as its
            // key object.
            return view === obj
        }

        override fun getCount(): Int {
            return 3
        }


    }

}
