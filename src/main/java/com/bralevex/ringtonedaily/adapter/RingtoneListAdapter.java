/*
 * Backs a ringtone list with ContentInfo items, which setItems must supply before the list asks
 * for its count. getView reuses rows through a RingtoneViewHolder kept as the row's tag and fills
 * title, subtitle, icon, tag text and a play/stop button from each item. updateSelection marks the
 * items whose link matches and clears the rest. Each row's button gets a SelectClickListener that
 * calls the listener and flips the playing flags across all items. Both paths refresh the list
 * with notifyDataSetChanged.
 */
package com.bralevex.ringtonedaily.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.ContentInfo;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.util.List;

// Ringtone list adapter
public final class RingtoneListAdapter extends BaseAdapter {
	
	/**
	 * Package-private because SelectClickListener reads and changes these items through
	 * holder.owner.
	 */
	List items;
	private Context context;
	private LayoutInflater inflater ;
	/**
	 * Must be set before any action button is tapped, since SelectClickListener calls it directly.
	 */
	RingtoneSelectListener listener;
	
	public RingtoneListAdapter(Context context){
		this.context=context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public final void setListener(RingtoneSelectListener listener) {
		this.listener=listener;
	}

	/**
	 * Every item needs a non-null link because equals is called on it; a null argument clears
	 * every selection.
	 */
	public final void updateSelection(String link) {
		for(int i=0;i<items.size();i++) {
			ContentInfo item=(ContentInfo)items.get(i);
			if(item.link.equals(link)) {
				item.selected=true;
			}else{
				item.selected=false;
			}
		}
		this.notifyDataSetChanged();
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
    	return items.size(); 
    }

    @Override
    public final Object getItem(int position) {
    	return items.get(position); 
    }

    @Override
    public final long getItemId(int position) {
    	return position; 
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	RingtoneViewHolder holder=null;
    	if(null == convertView) {
    		convertView = inflater.inflate(R.layout.list_item_ringtone_settings, null);
    		// The holder keeps this adapter so its click listener can reach items and listener.
    		holder=new RingtoneViewHolder(this);
    		holder.title = (TextView)convertView.findViewById(R.id.ringtone_content);
    		holder.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
    		holder.icon = (ImageView)convertView.findViewById(R.id.cover_image); 
    		holder.actionButton=(ImageView)convertView.findViewById(R.id.action_set);
    		holder.tagView=(TextView)convertView.findViewById(R.id.tag);
    		convertView.setTag(holder);
    	}else{
    		holder=(RingtoneViewHolder)convertView.getTag();
    	}
    	
    	ContentInfo info=(ContentInfo)items.get(position);
    	if(null!=info) {
    		holder.ringtone=info;
    		
    		// Items without a label show a placeholder string and hide the action button, so they
    		// cannot be played.
    		if(null==info.label){
    			holder.title.setText(R.string.fav_ringtone_unknown);
    			holder.actionButton.setVisibility(View.GONE);
    		}else{
    			holder.title.setText(info.label);
    			holder.actionButton.setVisibility(View.VISIBLE);
    		}
    		
    		holder.icon.setVisibility(View.VISIBLE);
    		holder.subtitle.setVisibility(View.VISIBLE);
    		
    		// Shows the caption when requested, otherwise the duration formatted from
    		// milliseconds.
    		if(info.showCaption){
    			holder.subtitle.setText(info.caption);
    		}else{
    			holder.subtitle.setText(RingtoneUtils.formatDuration(info.durationInMs));
    		}
    		
    		// A positive iconResId is used directly as a drawable resource id. Otherwise the icon
    		// reflects the selected state.
    		if(info.iconResId>0) {
				holder.icon.setImageResource(info.iconResId);
			}else{
				holder.icon.setImageResource(info.selected?R.drawable.ringtone_selected_icon:R.drawable.ringtone_unselected_icon);
			}

    		// A new listener on each bind ties the button to the item now shown in a reused row.
    		holder.actionButton.setOnClickListener(new SelectClickListener(holder,info));
    		// The playing flag picks the action icon, and SelectClickListener toggles it.
    		holder.actionButton.setImageResource(info.playing?R.drawable.ringtone_action_stop:R.drawable.ringtone_action_play);

    		// The tag view appears only for non-empty extra text.
    		if(!TextUtils.isEmpty(info.extra)) {
    			holder.tagView.setVisibility(View.VISIBLE);
    			holder.tagView.setText(info.extra);
    		}else{
    			holder.tagView.setVisibility(View.GONE);
    		}
    	}
 
	    convertView.setTag(holder);
    	return convertView;
    }
}
