/*
 * Expandable list that tells a pull-to-refresh container when it rests at its top or bottom edge,
 * so a pull in that direction can begin. All three constructors apply the same styling: no group
 * indicator, no scrollbar, no divider, zero cache color and a transparent selector.
 */
package com.norvirio.parentskeeper.explandablelistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullableExpandableListView extends ExpandableListView implements Pullable{
	public PullableExpandableListView(Context context)
	{
		super(context);
		setGroupIndicator(null); 
		setVerticalScrollBarEnabled(false);  
		setCacheColorHint(0);
		setDividerHeight(0);  
		setChildrenDrawnWithCacheEnabled(false);  
		setGroupIndicator(null);  
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		setSelector(drawable_tranparent_);
	}
	public PullableExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGroupIndicator(null); 
		setVerticalScrollBarEnabled(false);  
		setCacheColorHint(0);
		setDividerHeight(0);  
		setChildrenDrawnWithCacheEnabled(false);  
		setGroupIndicator(null);  
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		setSelector(drawable_tranparent_);
	}
	public PullableExpandableListView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		setGroupIndicator(null); 
		setVerticalScrollBarEnabled(false);  
		setCacheColorHint(0);
		setDividerHeight(0);  
		setChildrenDrawnWithCacheEnabled(false);  
		setGroupIndicator(null);  
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		setSelector(drawable_tranparent_);
	}
    /**
     * A pull down is allowed when the list is empty, or when the first item is shown with its top
     * at or below the list's top edge. getChildAt(0) is the first visible child, which is item 0
     * only because of the position check.
     */
    @Override
    public boolean canPullDown()
    {
        if (getCount() == 0)
        {                       
            return true;
        }
        else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0)
        {                       
            return true;
        } else
            return false;
    }
 
    @Override
    public boolean canPullUp()
    {
        if (getCount() == 0)
        {                       
            return true;
        }
        else if (getLastVisiblePosition() == (getCount() - 1))
        {                       
            // The child index is relative to the first visible position; for example, first 10 and
            // last 14 give child 4. A pull up needs that last child's bottom at or above the
            // measured height, so a partly hidden last row blocks it.
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                return true;
        }
        return false;
    }
}
