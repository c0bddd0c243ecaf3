/*
 * Orders ItemDetails by their count as an Integer, largest first, because count2 is compared
 * against count1.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import java.util.Comparator;

public class DownloadCountComparator implements Comparator<ItemDetails>
{
	@Override
	public int compare(ItemDetails item1, ItemDetails item2)
	{
		Integer count1 = Integer.valueOf(item1.getCount());
		Integer count2 = Integer.valueOf(item2.getCount());
		return count2.compareTo(count1);
	}
}
