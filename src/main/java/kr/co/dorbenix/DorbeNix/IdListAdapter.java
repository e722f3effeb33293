/*
 * Binds a list of RecordItem rows to inflated views, reusing each row's holder through the view
 * tag. Each row's button challenges the PlayerInfo at the same index in session.rankEntries, so
 * that vector must stay in the same order as items.
 */
package kr.co.dorbenix.DorbeNix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class IdListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<RecordItem> items;
	int layoutId;
	MainBoard activity;
	RecordItem currentItem;

	public IdListAdapter(MainBoard activity, int layout,
			ArrayList<RecordItem> objects) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
		layoutId = layout;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A new view is inflated only when no recycled one is given. Otherwise the holder stored
		// in the tag gives the child views without further lookups.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new ItemViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.idList_img);
			holder.idText = (TextView) convertView
					.findViewById(R.id.idList_id);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.idList_score);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.idList_btn);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Overwritten on every bind, so it holds only the last row drawn. The click listener uses
		// the final position instead.
		currentItem = items.get(position);
		holder.icon.setImageResource(items.get(position).imageRes);
		holder.idText.setText(currentItem.rank);
		holder.scoreText.setText(currentItem.country);
		holder.actionButton.setText(currentItem.title);
		// The user's own row is always disabled. Other rows are enabled only when isBlack is true.
		if (activity.myId.equals(currentItem.name))
			holder.actionButton.setEnabled(false);
		else
			holder.actionButton.setEnabled(currentItem.isBlack);
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position < 0)
					return;
				// Indexes rankEntries rather than items. If the two lists differ in length or
				// order, a different player is challenged or elementAt throws.
				activity.challenge((PlayerInfo) activity.session.rankEntries.elementAt(position));
			}
		});
		return convertView;
	}

	private class ItemViewHolder {
		public ImageView icon;
		public TextView idText;
		public TextView scoreText;
		public Button actionButton;
	}
}
