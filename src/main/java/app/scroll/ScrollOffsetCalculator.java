/*
 * Measures, in pixels, how far a scrollable view has scrolled from its top, or how much scrolling
 * remains before its bottom. getScrollOffset picks a helper by the view's type (ScrollView,
 * ListView or RecyclerView). Null and other view types give 0. For the two list types, off-screen
 * items are counted at the height of one visible child, so the result is an estimate when item
 * heights differ.
 */
package app.scroll;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetCalculator {

    // Returns the distance scrolled from the top when fromTop is set, otherwise the distance left to the bottom.
    public int getScrollOffset(View scrollBodyView, boolean fromTop) {
        int scrollOffset = 0;

        if (scrollBodyView == null) {
            return 0;
        }

        if (scrollBodyView instanceof ScrollView) {
            if (fromTop) {
                scrollOffset = scrollBodyView.getScrollY();
            } else {
                scrollOffset = calculateScrollViewOffsetFromBottom((ScrollView) scrollBodyView);
            }
        } else if (scrollBodyView instanceof ListView) {
            ListView listView = (ListView) scrollBodyView;
            int childCount = listView.getChildCount();

            // A list with no laid-out children has nothing to measure, so it keeps the initial 0;
            // a missing adapter also gives 0 because the helpers read positions and item counts
            // from it.
            if (childCount > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }

                if (fromTop) {
                    scrollOffset = calculateListViewOffsetFromTop(listView);
                } else {
                    scrollOffset = calculateListViewOffsetFromBottom(listView);
                }
            }

        } else if (scrollBodyView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollBodyView;
            int childCount = recyclerView.getChildCount();

            if (childCount > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                }

                if (fromTop) {
                    scrollOffset = calculateRecyclerViewOffsetFromTop(recyclerView, layoutManager);
                } else {
                    scrollOffset = calculateRecyclerViewOffsetFromBottom(recyclerView, layoutManager);
                }
            }

        }
        return scrollOffset;
    }

    private int calculateScrollViewOffsetFromBottom(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        // This is the y position, within the content, of the viewport's bottom edge: height 800
        // and scrollY 200 give 1000, so a child ending at 1500 leaves 500.
        int bottomDetector = scrollView.getHeight() + scrollView.getScrollY();
        return child.getBottom() - bottomDetector;
    }

    private int calculateListViewOffsetFromTop(ListView listView) {
        View child = listView.getChildAt(0);
        int elementHeight = child.getHeight();
        int firstVisibleElementIndex = listView.getFirstVisiblePosition();
        // Counts the rows above as full rows, then adds the part of the first child hidden above
        // the top: index 3, height 100 and top -40 give 300 + 40 = 340.
        return firstVisibleElementIndex * elementHeight - child.getTop();
    }

    private int calculateListViewOffsetFromBottom(ListView listView) {
        View child = listView.getChildAt(listView.getChildCount() - 1);
        int elementHeight = child.getHeight();
        int lastVisibleElementIndex = listView.getLastVisiblePosition();
        // The number of rows after the last visible one: 20 items with the last visible at 12 give
        // 7.
        int elementsBelowCount = listView.getAdapter().getCount() - lastVisibleElementIndex - 1;
        return child.getBottom() + elementsBelowCount * elementHeight - listView.getBottom();
    }

    private int calculateRecyclerViewOffsetFromTop(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        View firstVisibleChild = recyclerView.getChildAt(0);
        int firstVisibleChildAdapterPosition = recyclerView.getChildAdapterPosition(firstVisibleChild);
        // The decorated height and top include item-decoration insets, so spacing from decorations
        // is counted in each row's height.
        return firstVisibleChildAdapterPosition * layoutManager.getDecoratedMeasuredHeight(firstVisibleChild)
                - layoutManager.getDecoratedTop(firstVisibleChild);
    }

    private int calculateRecyclerViewOffsetFromBottom(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        View lastVisibleChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        int lastChildAdapterPosition = recyclerView.getChildAdapterPosition(lastVisibleChild);
        // Same estimate as the ListView case, using adapter positions and decorated sizes.
        int itemsBelowCount = recyclerView.getAdapter().getItemCount() - lastChildAdapterPosition - 1;
        return itemsBelowCount * layoutManager.getDecoratedMeasuredHeight(lastVisibleChild)
                + layoutManager.getDecoratedBottom(lastVisibleChild) - recyclerView.getBottom();
    }

}
