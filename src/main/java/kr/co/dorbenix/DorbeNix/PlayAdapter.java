/*
 * Binds a list of ListItem rows to a list view using a caller-given layout. Each row gets an
 * image, count, player ids and state, and its button is enabled from the item. The button takes
 * the GameInfo at the same position in the owner's session.pendingEvents and asks the owner to
 * request that game's record. That vector must therefore line up index for index with the item
 * list.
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

public class PlayAdapter extends BaseAdapter {
    MainBoard owner;
    LayoutInflater inflater;
    ArrayList<ListItem> items;
    /**
     * The last item bound by getView; it changes on every call, so it does not mark a selection.
     */
    ListItem currentItem;
    int layoutId;

    public PlayAdapter(MainBoard owner, int layout, ArrayList<ListItem> array) {
        this.owner = owner;
        this.inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = array;
        this.layoutId = layout;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated, and its child views cached in a ViewHolder
        // tag, only when no old view is passed in.
        if (view == null) {
            view = this.inflater.inflate(this.layoutId, viewGroup, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.playListItem_img);
            holder.countView = view.findViewById(R.id.playListItem_count);
            holder.whiteIdView = view.findViewById(R.id.playListItem_whiteId);
            holder.blackIdView = view.findViewById(R.id.playListItem_blackId);
            holder.stateView = view.findViewById(R.id.playListItem_state);
            holder.button = view.findViewById(R.id.playListItem_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        this.currentItem = this.items.get(position);
        holder.image.setImageResource(this.items.get(position).image);
        holder.stateView.setText(this.currentItem.state);
        holder.countView.setText(this.currentItem.count);
        holder.whiteIdView.setText(this.currentItem.whiteId);
        holder.blackIdView.setText(this.currentItem.blackId);
        holder.button.setEnabled(this.currentItem.enabled);
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a recycled button acts on its current position.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 0) {
                    // The element is cast to GameInfo; a non-GameInfo entry or a position past the
                    // vector's end throws here.
                    GameInfo roomInfo = (GameInfo) PlayAdapter.this.owner.session.pendingEvents.elementAt(position);
                    PlayAdapter.this.owner.requestGameRecord(roomInfo);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        public Button button;
        public TextView blackIdView;
        public TextView countView;
        public ImageView image;
        public TextView stateView;
        public TextView whiteIdView;

        private ViewHolder() {
        }
    }
}
