/*
 * Feeds a spinner with SpinnerHelper items, showing each item's title in one layout when the
 * spinner is closed and in another when the dropdown is open. Callers fill the list with clear and
 * then addItems, and getPosition maps a title back to its index so a selection can be restored. A
 * recycled view is reused only when its string tag matches the mode it was built for, because the
 * two modes use different layouts.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter
{
	/**
	 * Backing list. addItems appends to it, so calling addItems without clear first keeps the
	 * earlier entries and can leave duplicate titles.
	 */
	private List<SpinnerHelper> mItems = new ArrayList<SpinnerHelper>();

	public void clear()
	{
		mItems.clear();
	}

	public void addItems(List<SpinnerHelper> items)
	{
		mItems.addAll(items);
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Scans the list for an exact title match and returns the first index found. With duplicate
	 * titles the later ones are never returned, and the result is -1 when no title matches.
	 */
	public int getPosition(String title)
	{
		for (int i = 0; i < mItems.size(); i++)
			if (mItems.get(i).getTitle().equals(title))
				return i; 
		
		return -1;
	}
	
	@Override
	public View getDropDownView(final int position,
            					View convertView,
            					ViewGroup parent)
	{
		// dropdown visible state
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The tag records which layout a recycled view came from. A view built by getView carries
		// "NON_DROPDOWN", so it is inflated again here rather than reused.
		if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN"))
		{
			convertView = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
			convertView.setTag("DROPDOWN");
		}
		
		TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
		textView.setText(getTitle(position));
		
		return convertView;
	}

	@Override
	public View getView(final int position,
			            View convertView,
			            ViewGroup parent)
	{
		// non dropdown visible state
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN"))
		{
			convertView = inflater.inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
			convertView.setTag("NON_DROPDOWN");
		}
		
		TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
		textView.setText(getTitle(position));
		
		return convertView;
	}
	
	private String getTitle(int position)
	{
		// Out-of-range positions, including the -1 that getPosition can return, give an empty
		// title rather than an exception.
		return position >= 0 && position < mItems.size() ? mItems.get(position).getTitle() : "";
	}
}
