/*
 * List adapter over ItemInfo rows grouped by the upper-cased first character of each subtitle,
 * which serves as the section index. getView shows a section header only on the first row of its
 * section, found by scanning from the top with getPositionForSection. Each section gets a single
 * header only when rows with the same initial sit together. getSections returns null, so no
 * section labels are offered to the list.
 */
package com.bralevex.ringtonedaily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.ItemInfo;

import java.util.List;

public final class SectionListAdapter extends BaseAdapter implements SectionIndexer {

    private List items = null; 
     
    private Context context;
    
    public SectionListAdapter(Context context, List items) { 
        this.context=context;
    	this.items = items; 
    } 
    
    public final void setItems(List items) {
    	this.items=items;
    	notifyDataSetChanged();
    }

    @Override
    public final int getCount() { return items.size(); }

    @Override
    public final Object getItem(int position) { return items.get(position); }

    @Override
    public final long getItemId(int position) { return position; }

	/**
	 * Linear scan comparing each subtitle's upper-cased first char code to sectionIndex; e.g. 66
	 * returns the first row whose subtitle starts with b or B, or -1 if none. Every subtitle must
	 * be non-empty.
	 */
	@Override
	public final int getPositionForSection(int sectionIndex) { 
		for (int pos = 0; pos < getCount(); pos++) {
			if(((ItemInfo)items.get(pos)).getSubtitle().toUpperCase().charAt(0)==sectionIndex){
				return pos;
			}
		}
		return -1; 
	}

	@Override
	public final int getSectionForPosition(int pos) {
		ItemInfo item=((ItemInfo)items.get(pos));
		String subtitle = item.getSubtitle(); 
		return subtitle.toUpperCase().charAt(0);
	}
	 
	@Override
	public final Object[] getSections() { return null; } 
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) { 
    	ViewHolder viewHolder = null;

    	ItemInfo item=(ItemInfo)items.get(position);  
    	if(convertView==null) {
    		viewHolder = new ViewHolder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contact,null);
    		
            viewHolder.titleText = ((TextView) convertView.findViewById(R.id.title));
            viewHolder.sectionHeader = ((TextView) convertView.findViewById(R.id.sectionTextView));
            viewHolder.subtitleText = ((TextView) convertView.findViewById(R.id.subIndex));//subindex
            convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (ViewHolder)convertView.getTag();
    	}
    	
        // A row gets a header when it is the first with its initial; this scans from the top on
        // every bind.
        if(position == getPositionForSection(getSectionForPosition(position))){
            viewHolder.sectionHeader.setVisibility(View.VISIBLE);
            viewHolder.sectionHeader.setText(item.getSubtitle());
        } else {
            viewHolder.sectionHeader.setVisibility(View.GONE);
        }
        
        viewHolder.titleText.setText(((ItemInfo)items.get(position)).getTitle());
        // The second line shows the item's url, not its subtitle.
        viewHolder.subtitleText.setText(((ItemInfo)items.get(position)).getUrl());
		return convertView; 
	} 
}
