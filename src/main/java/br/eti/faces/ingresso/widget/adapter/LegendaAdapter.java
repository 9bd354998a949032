/*
 * Lists seats as legend rows, each showing the seat's description followed by a status word, and
 * offers getResId to build a drawable path for a seat from its codes.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Seat;

import java.util.List;

public class LegendaAdapter extends BaseAdapter {

	private List<Seat> items;
	private Context context;
	private LayoutInflater inflater;
	

	public LegendaAdapter(Context context, List<Seat> objects) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is never reused.
		View v = inflater.inflate(R.layout.assentos, parent, false);
		
		Seat seat = (Seat) getItem(position);

		String sTexto = "";
		
		TextView t = (TextView) v.findViewById(R.id.assentosDescricao);		
		
		// Status 2 appends " Ocupada", status 1 appends " Selecionada", and any other status
		// leaves the description unchanged.
		if(seat.getStatus() == 2){
			sTexto = " Ocupada";
		}else{
			if(seat.getStatus() == 1){
				sTexto = " Selecionada";
			}
		}
		
		t.setText(seat.getDescription() + sTexto);

		return v;
	}
	
	public List<Seat> getItems() {
		return items;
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
		return 0;
	}
	
	/**
	 * Builds "drawable/" plus a lowercased name: LeD "L" with mapa "a" gives
	 * "drawable/assento_a_l__"; "P" leaves the name empty, giving just "drawable/"; a LeD
	 * containing "D" turns every D in LeF into N, so "D", "D", 1 gives "drawable/assento_d_n_1";
	 * other codes are used as given. Comparisons are case-sensitive and LeD must not be null.
	 */
	public String getResId(String LeD, String LeF,String mapa,  int avalable)
    {
		String s = "";
		
		if(LeD.equals("L")){
			s = String.format("assento_%s_l__", mapa);
		}else{
     		if (LeD.equals("P")){ 
     			// "P" seats have no drawable name
     		}
     		else{
     			if(LeD.contains("D")){
     				s = String.format("assento_%s_%s_%s",LeD,LeF.replace("D", "N"),avalable);
     			}else{
     				s = String.format("assento_%s_%s_%s",LeD,LeF,avalable);
     			}
     		}
		}    	
 
		String uri = "drawable/" + s.toLowerCase();
		
		
		return uri;
    }
}
