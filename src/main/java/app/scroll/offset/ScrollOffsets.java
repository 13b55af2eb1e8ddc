/*
 * Estimates how far a ScrollView, ListView or RecyclerView has scrolled from its top, or how much
 * it has left to scroll to its bottom. The list estimates assume every row is as tall as one
 * visible row, so they are exact only for uniform rows.
 */
package app.scroll.offset;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsets
{

	/**
	 * Returns the distance already scrolled from the top when top is true,
	 * otherwise the distance left to scroll to the bottom.
	 */
	public int computeScrollOffset(View view, boolean top)
	{
		if (view == null)
			return 0;

		if (view instanceof ScrollView)
		{

			if (top)
			{
				return view.getScrollY();
			}
			else
			{
				ScrollView scroll = (ScrollView) view;
				// The content's bottom minus the viewport's bottom edge: with a child bottom of
				// 1000, height 400 and scrollY 300, 300 remains.
				return scroll.getChildAt(0).getBottom() - (scroll.getHeight() + scroll.getScrollY());
			}
		}

		if (view instanceof ListView)
		{
			ListView listView = (ListView) view;
			if (listView.getChildCount() > 0)
			{
				if (listView.getAdapter() == null)
					return 0;
				if(top)
				{
					View firstTableRow = listView.getChildAt(0);
					// Rows above times the row height, plus the clipped part of the first row:
					// position 3, height 50 and top -20 give 170.
					return listView.getFirstVisiblePosition()*firstTableRow.getHeight() - firstTableRow.getTop();
				}
				else
				{
					View lastTableRow = listView.getChildAt(listView.getChildCount() - 1);
					// Unseen rows below, plus whatever part of the last visible row extends past
					// the list's bottom.
					return  (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1)*lastTableRow.getHeight() 
							+ (lastTableRow.getBottom() - listView.getBottom());
				}

			}
		}
		
		if(view instanceof RecyclerView)
    {
      RecyclerView recyclerView = (RecyclerView)view;
      if(recyclerView.getChildCount() > 0)
      {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(recyclerView.getAdapter() == null)
          return 0;
        if(top)
        {
          View firstTableRow = recyclerView.getChildAt(0);
          // Decorated sizes include item decoration insets in each row's height.
          return recyclerView.getChildAdapterPosition(firstTableRow)*layoutManager.getDecoratedMeasuredHeight(firstTableRow) - layoutManager.getDecoratedTop(firstTableRow);
        }
        else
        {
          View lastTableRow = recyclerView.getChildAt(recyclerView.getChildCount()-1);
          return (recyclerView.getAdapter().getItemCount() - recyclerView.getChildAdapterPosition(lastTableRow) - 1)*layoutManager.getDecoratedMeasuredHeight(lastTableRow) + layoutManager.getDecoratedBottom(lastTableRow) - recyclerView.getBottom();
        }
      }
    }
    
		// Any other view type, an empty list, or a list without an adapter ends here.
		return 0;
	}
}
