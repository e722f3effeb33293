/*
 * Feeds a list of ChatMessage objects to a list view, inflating one of three bubble layouts per
 * row by message type and filling in its name and text. The adapter keeps a reference to the
 * caller's list, so changes to that list appear once the list view refreshes.
 */
package kr.co.dorbenix.DorbeNix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<ChatMessage> messages;
    Context context;

    public ChatAdapter(Context c, ArrayList<ChatMessage> array) {
        this.context = c;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = array;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift whenever messages are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView name;
        TextView msg;

        // type 0: own message, 1: other player, anything else: system
        if (this.messages.get(position).getType() == 0) {
            view = this.inflater.inflate(R.layout.chatitem_me, viewGroup, false);
            name = view.findViewById(R.id.chat1_name);
            msg = view.findViewById(R.id.chat1_msg);
        } else if (this.messages.get(position).getType() == 1) {
            view = this.inflater.inflate(R.layout.chatitem_you, viewGroup, false);
            name = view.findViewById(R.id.chat2_name);
            msg = view.findViewById(R.id.chat2_msg);
        } else {
            view = this.inflater.inflate(R.layout.chatitem_system, viewGroup, false);
            name = view.findViewById(R.id.chat3_name);
            msg = view.findViewById(R.id.chat3_msg);
        }

        name.setText(this.messages.get(position).getName());
        msg.setText(this.messages.get(position).getMessage());
        return view;
    }
}
