package pt.pridaria.meteo.utils.stickyheaders

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

/**
 * Sticky day headers for the horizontal hour list. In a horizontal list the library moves the
 * first item of each day right by the header's width; here the items keep their places and the
 * header is drawn over the space the item layout keeps above its content, the day being marked
 * by the item's separator.
 */
class OverridedStickyRecyclerHeadersDecoration(adapter: StickyRecyclerHeadersAdapter<*>) : StickyRecyclerHeadersDecoration(adapter) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    }
}
