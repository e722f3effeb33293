/*
 * Feeds a list view from a vector of BuddyEntry watchers. It inflates the given row layout only
 * when no row is recycled and caches the row's two text views in a holder. Each row shows the
 * bracketed name and the entry's detail.
 */
package kr.co.dorbenix.DorbeNix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

public class WatcherAdapter
	extends BaseAdapter
{
	LayoutInflater inflater;
	int layoutID;

	Context context;

	/**
	 * The vector is kept as passed, so changes to it appear once the list view is notified.
	 */
	Vector<BuddyEntry> items;

	public WatcherAdapter(Context context, int layoutID, Vector<BuddyEntry> items)
	{
		this.context = context;
		this.layoutID = layoutID;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public BuddyEntry getItem(int position)
	{
		return items.elementAt(position);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id, so ids do not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// Set up a view holder when no view is recycled.

		if(convertView == null)
		{
			convertView = inflater.inflate(layoutID, parent, false);
			holder = new ViewHolder();
			holder.primaryView = (TextView)convertView.findViewById(R.id.watcherItem_1);
			holder.secondaryView = (TextView)convertView.findViewById(R.id.watcherItem_2);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		// Set values into the view holder.

		BuddyEntry user = items.elementAt(position);
		// With primary "p1", an empty secondary gives "[p1]" and a secondary of "2d" gives "[p1
		// 2d]"; a null secondary would throw here.
		if(user.secondary.length() == 0)
			holder.primaryView.setText("[" + user.primary + "]");
		else
			holder.primaryView.setText("[" + user.primary + " " + user.secondary + "]");
		holder.secondaryView.setText(user.detail);

		return convertView;
	}

	private class ViewHolder
	{
		public TextView primaryView;
		public TextView secondaryView;
	}
}
