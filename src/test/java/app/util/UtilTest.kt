/*
 * Robolectric tests for the scroll offset helpers, the MD5 and same-day utilities and the
 * header-adding HTTP factory. Each scroll case lays out a ScrollView, ListView or RecyclerView of
 * twenty 100 px rows in a 300 by 500 px box. It sets a first row and offset, and expects
 * ScrollOffsetCalculator and ScrollOffsets to give the same distances from the top and to the
 * bottom.
 */
package app.util

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.net.ApiProvider
import app.base.net.HttpServiceFactory
import app.scroll.ScrollOffsetCalculator
import app.scroll.offset.ScrollOffsets
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.http.GET
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Lays the view out at 300 x 500 px (twice, so that a scroll set in between takes effect). */
    private fun <T : View> laidOut(view: T, scroll: (T) -> Unit = {}): T {
        repeat(2) {
            view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
            view.layout(0, 0, 300, 500)
            scroll(view)
        }
        return view
    }

    private fun scrollView(position: Int, offset: Int) = laidOut(ScrollView(context).apply {
        // One 2000 px child stands in for twenty 100 px rows, so scrollY = position × 100 −
        // offset: row 3 with offset −40 gives 340.
        addView(LinearLayout(context).apply { minimumHeight = 2000 })
    }) { it.scrollTo(0, position * 100 - offset) }

    private fun listView(position: Int, offset: Int) = ListView(context).let { list ->
        list.divider = null
        list.adapter = object : BaseAdapter() {
            override fun getCount() = 20
            override fun getItem(position: Int) = position
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?) =
                convertView ?: View(context).apply { layoutParams = AbsListView.LayoutParams(-1, 100) }
        }
        // A negative offset puts the row's top above the list's top: −40 hides the row's first 40
        // px.
        list.setSelectionFromTop(position, offset)
        laidOut(list)
    }

    private fun recyclerView(position: Int, offset: Int) = RecyclerView(context).let { recycler ->
        val manager = LinearLayoutManager(context)
        recycler.layoutManager = manager
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 20
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
        }
        // Same placement as the ListView: the row's top sits offset px below the top, so −40 is 40
        // px above it.
        manager.scrollToPositionWithOffset(position, offset)
        laidOut(recycler)
    }

    @Test
    fun scrollOffsetsFromTopAndToBottom() {
        for (make in listOf(::scrollView, ::listView, ::recyclerView)) {
            // 20 rows of 100 px in 500 px. Mid-way: row 3 is 40 px above the top; at the end: rows 15 to 19 fill the view.
            for ((position, offset, top, bottom) in listOf(listOf(3, -40, 340, 1160), listOf(15, 0, 1500, 0))) {
                val view = make(position, offset)
                val expected = listOf(top, bottom)
                // true gives the distance from the top and false the distance to the bottom,
                // matching the order of the expected pair.
                assertEquals("$view", expected, listOf(true, false).map { ScrollOffsetCalculator().getScrollOffset(view, it) })
                assertEquals("$view", expected, listOf(true, false).map { ScrollOffsets().computeScrollOffset(view, it) })
            }
        }
        // A null view, an empty ListView and a plain View all give a bottom distance of 0.
        for (view in listOf(null, laidOut(ListView(context)), View(context))) {
            assertEquals(0, ScrollOffsetCalculator().getScrollOffset(view, false))
            assertEquals(0, ScrollOffsets().computeScrollOffset(view, false))
        }
    }

    @Test
    fun md5AndSameDay() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""))
        // A time five minutes past local midnight: 23 hours later is 23:05 on the same day, 24
        // hours later is 00:05 on the next.
        val day = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 0, 5) }.timeInMillis
        assertTrue(DateUtils.isSameDay(day, day + 23 * 3600 * 1000))
        assertFalse(DateUtils.isSameDay(day + 23 * 3600 * 1000, day + 24 * 3600 * 1000))
    }

    /**
     * One GET returning the raw body, which Retrofit handles without an added converter.
     */
    interface Probe {
        @GET("ping")
        fun ping(): Call<ResponseBody>
    }

    @Test
    fun apiServiceSendsTheCommonHeaders() {
        assertNotNull(ApiProvider.apiService)
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            // The request the server received must carry each of these headers; regionCode follows
            // the default locale's country.
            val headers = mapOf("sysType" to "1", "appCode" to "1013", "version" to "1.0.0", "regionCode" to Locale.getDefault().country)
            // execute() sends the request synchronously, so takeRequest then returns it.
            HttpServiceFactory.create(server.url("/").toString(), headers, Probe::class.java).ping().execute()
            val request = server.takeRequest()
            headers.forEach { (name, value) -> assertEquals(value, request.getHeader(name)) }
        }
    }
}
