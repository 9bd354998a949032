/*
 * Shows comments with author, text and a date-time line, and collapses the row body when a
 * comment's total is "0". Each getView call inflates a new row and writes the looked-up views into
 * adapter fields, so those fields always refer to the last row built.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Comments;
import br.eti.faces.ingresso.util.Data;

import java.util.Date;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {
		private List<Comments> items;
		LayoutInflater inflater;
		private Context context;
		private Comments comments;
		private TextView commenttxt;
		private TextView dataCommenttxt;
		private TextView nomeCliente;
		private RelativeLayout relative;
		private ImageView imgChecked;
		private ImageView imgFlag;
		
		public CommentsAdapter(Context context, List<Comments> objects) {
			this.inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			this.items = objects;
		}

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	      
	            
	            // convertView is ignored and a new row is inflated on every call, so visibility
	            // changed for one comment never carries over to another row.
	            convertView = inflater.inflate(R.layout.comments_item, parent, false);
	            
	            nomeCliente = (TextView)convertView.findViewById(R.id.nmcliente);
	            commenttxt = (TextView)convertView.findViewById(R.id.comments);
	            dataCommenttxt = (TextView)convertView.findViewById(R.id.datacomments);
	            relative = (RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
	        	// With an empty list the inflated row is returned with no comment data bound.
	        	if(items != null && items.size() > 0){
	        		comments = items.get(position);
	        		
	        		// getTotal() is compared as text, so only the exact string "0" hides
	        		// relativeLayout1, and then the name, text and date are left unset.
	        		if(comments.getTotal().equals("0")){
	        			relative.setVisibility(View.GONE);
	        		}else{
	        			nomeCliente.setText(comments.getNome());
	        			commenttxt.setText(comments.getDescricao());
		           		// The same getData() value is turned into two Dates, one formatted by
		           		// getMMdd and one by getHHMM, and the results are joined by " - ".
		           		dataCommenttxt.setText(Data.getMMdd(context, new Date(comments.getData())) + " - " + Data.getHHMM(new Date(comments.getData()), context));
	        		}
	        	}
	           
	        return convertView;
	    }

		public List<Comments> getItems() {
			return this.items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Comments getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
}
