/*
 * Supplies an ExpandableListView with one group per Show (its theater) and one child per room, and
 * each child holds a grid of session buttons. The constructor sorts the shows by theater name and
 * then moves favourite theaters to the front. notifyDataSetChanged reloads the favourite ids from
 * DBHelper and repeats that move. Tapping a session in an online theater does one of two things:
 * it opens the movie's official URL after a confirmation, or it stores the chosen session, room,
 * show, theater, movie and first sector on the Ingresso application object and starts the account,
 * sectors or ticket-type screen. Every getGroupView and getChildView call reassigns the shared
 * show field.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.AccountActivity;
import br.eti.faces.ingresso.activity.SectorsActivity;
import br.eti.faces.ingresso.activity.TicketTypeActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Sessions;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.util.TudusUtil;
import br.eti.faces.ingresso.view.ExpandableGridView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MovieExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Show> showList;
	private Activity activity;
	private Show show;
	private ExpandableListView list;
	private MovieSession sessionPass;
	private Room room;
	private Theater theater;
	boolean hasImage = true;
	boolean expanded;
	private TextView theterOffLine;
	static class Holder {
		GridView grid;
		TextView roomText;
	}

	/**
	 * Hour of day of the last tapped session, written by the click handler and read straight after
	 * it for the overnight check.
	 */
	private int date;
	/**
	 * Ids of preferred theaters from DBHelper, assigned only in the constructor and in
	 * notifyDataSetChanged; it drives both the star icon and the favourites-first ordering.
	 */
	private List<String> favoritos;

	public MovieExpandableListAdapter(Activity activity, Context context,
			List<Show> showList, Movie movie, ExpandableListView list) {
		super();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.showList = showList;
		this.activity = activity;
		this.list = list;
		this.favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
		
		// s is fixed before the loop; each move below leaves the size unchanged, so every original
		// index is visited once.
		int s = showList.size(), pos = 0;
		
		Collections.sort(showList, new Comparator<Show>() {
			@Override
			public int compare(Show cinema1, Show cinema2) {
				return cinema1.getTheater().getName().compareToIgnoreCase(cinema2.getTheater().getName());
			}
		});
		// Move favourite theaters to the top, keeping their alphabetical order
		for (int i = 0; i < s; i++) {
 			// Inserting at pos shifts everything from pos upward by one, so the element just
 			// copied now sits at i+1, and removing i+1 drops the old copy. Example: [A,B,C] with C
 			// a favourite: at i=2 the add gives [C,A,B,C], remove(3) gives [C,A,B], and pos
 			// becomes 1, so non-favourites keep their relative order.
 			if (favoritos.contains(showList.get(i).getTheater().getId())) {
 				showList.add(pos, showList.get(i));
 				pos++;
 				showList.remove(i+1);
 			}
 		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are the rooms of the show at groupPosition, so both indexes refer to the
		// current order of showList.
		return showList.get(groupPosition).getRooms().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// convertView is not used and a new view is inflated on every call, so the icons appended
		// to linearType below start from the layout's own content each time.
		View view = this.inflater.inflate(R.layout.movie_theater_item_child, parent, false);
		TextView roomText = (TextView) view.findViewById(R.id.theaterNameLabel);
		show = showList.get(groupPosition);
		String sala = show.getRooms().get(childPosition).getName();
		roomText.setText(sala);
		
		// Icons come from the first session of the room; getImagemTipoLegenda and each session
		// type are passed to setImageResource as drawable ids, and 0 means no icon.
		MovieSession session = show.getRooms().get(childPosition).getSessions().get(0);
		theterOffLine = (TextView) view.findViewById(R.id.theateroffline);
		
		LinearLayout linearType = (LinearLayout) view.findViewById(R.id.linearImagem);
		
		if (session.getImagemTipoLegenda()!=0) {
			ImageView img = new ImageView(context);
			img.setImageResource(session.getImagemTipoLegenda());
			linearType.addView(img);
		}
		
		if (session.getSessionTypes()!=null) {
			for (Integer type : session.getSessionTypes()) {
				if (type != 0) {
					ImageView img2 = new ImageView(context);
					img2.setImageResource(type);
					linearType.addView(img2);
					img2.setPadding(10, 0, 0, 0);
				}	
			}
		}
				
		final ExpandableGridView gridView = (ExpandableGridView) view.findViewById(R.id.gridMovieTheaterButtons);
		gridView.setExpanded(true);
		// Inactive sessions are removed in place from the list returned by getSessions, and i--
		// re-checks the index the next element slid into. Example: [active, inactive, inactive,
		// active] ends as [active, active].
		final Sessions listSession = show.getRooms().get(childPosition).getSessions();
		for (int i=0; i < listSession.size(); i++) {
			if(!listSession.get(i).isAtiva()){
				listSession.remove(i);
				i--;
			}
		}
		MovieTheaterGridAdapter adapter = new MovieTheaterGridAdapter(context, listSession, show.getTheater().isGrupoOnLine());
		final Boolean groupOnLine = show.getTheater().isGrupoOnLine();
		final Show groupShow = show;
		// For an offline group only this label is set; the click listener below does nothing when
		// groupOnLine is false.
		if (!groupOnLine) {
			theterOffLine.setText(R.string.offline_group);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(groupOnLine){
					
					// A distributor name containing "tudus" in any letter case takes priority:
					// after the TudusUtil confirmation, the movie's official URL is opened with
					// ACTION_VIEW.
					if (groupShow.getMovie().getDistribuidor() != null && !groupShow.getMovie().getDistribuidor().isEmpty() && 
						groupShow.getMovie().getDistribuidor().toLowerCase().contains("tudus")) {
							
						TudusUtil.alertConfirmTudus(context, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								Uri uri = Uri.parse(groupShow.getMovie().getUrlOficial());
								
								Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
								
								context.startActivity(likeIng);
							}
						});
						
					} else if(listSession.get(arg2).isLiberada()) {
						// Only a session whose isLiberada is true reaches here; arg2 is the tapped
						// grid position, which indexes listSession because the grid adapter was
						// built on that same list.
						Show show = showList.get(groupPosition);
						listSession.get(arg2).setRoom(show.getRooms().get(childPosition));
						sessionPass = listSession.get(arg2);
						
						// The selection reaches the next screens through the Ingresso application
						// object; the first sector is taken as the default, so getSectors() must
						// not be empty here.
						Ingresso app = (Ingresso) activity.getApplication();
						app.setSession(listSession.get(arg2));
						app.setRoom(show.getRooms().get(childPosition));
						app.getMovie().setId(show.getMovie().getId());
						app.getMovie().setNamePai(show.getMovie().getNamePai());
						app.setShow(show);
						app.setTheater(show.getTheater());
						app.setMovie(show.getMovie());
						app.setSector(sessionPass.getSectors().get(0));
						
						String dateStart = "";
						String dateEnd = "";
						// getHours gives the hour of day, 0 to 23, in the default time zone.
						date = sessionPass.getDate().getHours();
						
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						
						// Shifts the session date back one day and then forward again, restoring it
						Date date1 = sessionPass.getDate();
						// 86400000 ms is one day; setTime changes the Date that getDate returned,
						// and the two dd/MM/yyyy strings fill the overnight warning text.
						date1.setTime(sessionPass.getDate().getTime() - 86400000);
						dateStart = sdf.format(date1); 
						
						date1.setTime(sessionPass.getDate().getTime() + 86400000);
						dateEnd = sdf.format(date1);
						
						Intent edit;
						// An empty stored customer goes to AccountActivity first, more than one
						// sector goes to SectorsActivity, and anything else goes straight to
						// TicketTypeActivity.
						if ("".equals(UserSession.getCustomer(context))) {
							edit = new Intent().setClass(context, AccountActivity.class);
						} else if (sessionPass.getSectors().size() > 1) {
							edit = new Intent().setClass(context, SectorsActivity.class);
						} else {
							edit = new Intent().setClass(context, TicketTypeActivity.class);
						}
						
						// Sessions between midnight and 6 a.m. need confirmation
						if(date >= 0 && date <= 6 ) {	
							// Example: a session at 01:30 gives hour 1, so the dialog asks before
							// starting edit, and 06:45 gives 6 and asks too; 07:00 gives 7 and the
							// screen opens directly.
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							
							final Intent finalEdit = edit;
							
							builder.setTitle("Atenção!");
							builder.setMessage("Essa sessão ocorrerá na madrugada de " + dateStart + " para " + dateEnd + ". Deseja continuar?")
								.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface, int i) {
										context.startActivity(finalEdit);
									}
								})
								.setNegativeButton("Não", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						} else {
							context.startActivity(edit);
						}
					}
				}
			}
		});
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per room of the show.
		return showList.get(groupPosition).getRooms().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the Theater, not the Show.
		return showList.get(groupPosition).getTheater();
	}

	@Override
	public int getGroupCount() {
		return showList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;

		try{
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.movie_theater_item, parent, false);
			}
			show = showList.get(groupPosition);
			expanded = isExpanded; 
			final ImageView imageStar = (ImageView) convertView.findViewById(R.id.favorito);
			final ImageView imageVerMais = (ImageView) convertView.findViewById(R.id.vermais);
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			Ingresso app = (Ingresso) context.getApplicationContext();
			final EventType event = app.getEventType();
			// The star reflects favoritos as last loaded, not a fresh DBHelper query.
			imageStar.setImageResource(favoritos.contains(show.getTheater().getId()) ? R.drawable.abinha_fav_sim : R.drawable.abinha_fav_nao);
			imageStar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isExpanded) {
						imageVerMais.setImageResource(event.getSetaDownColor());
					} else {
						imageVerMais.setImageResource(event.getSetaColor());
					}
				}
			});
			imageVerMais.setImageResource(event.getSetaColor());
			TextView texto = (TextView) convertView.findViewById(R.id.theaterNameLabel);
			texto.setText(show.getTheater().getName());
			Theater theater1 = show.getTheater();
			theater1.setCidade(Preferences.getInstance(context).getCity().getName());
			final Theater theater = theater1;
			// Taps on the star run this listener, since setOnClickListener keeps only the last one
			// set.
			imageStar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					// Toggles the theater's favourite state in DBHelper and collapses every group
					// before the list is reordered.
					if(!DBHelper.getInstance(context).isPreferred(theater.getId())) {
						DBHelper.getInstance(context).addPreferredTheater(theater);
						int count = getGroupCount();
						for(int i=0; i < count; i++) {
							list.collapseGroup(i);
	 					}
					} else {
						DBHelper.getInstance(context).removePreferredTheater(theater.getId());
						int count = getGroupCount();
						for(int i=0; i < count; i++) {
							list.collapseGroup(i);
						}
					}
					imageStar.setImageResource(favoritos.contains(show.getTheater().getId()) ? R.drawable.abinha_fav_sim
								: R.drawable.abinha_fav_nao);
					
					// Re-sorting by name and then calling notifyDataSetChanged, which reloads the
					// favourites and moves them to the front, rebuilds the same order the
					// constructor produces.
					Collections.sort(showList, new Comparator<Show>() {
						@Override
						public int compare(Show cinema1, Show cinema2) {
							return cinema1.getTheater().getName().compareToIgnoreCase(cinema2.getTheater().getName());
						}
					});
					
					notifyDataSetChanged();
				}
			});
			view = convertView;
		} catch (Exception e) {
		}
		// If any step above throws, the exception is dropped and null is returned.
		return view;
	}
	
	/**
	 * Case-sensitive comparison of the theater's name with nome, giving String.compareTo's sign.
	 */
	public int compare(Theater theater, String nome) {
		return theater.getName().compareTo(nome);
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The first notify comes before the reorder and the second after it, so observers end on
		// the final order.
		super.notifyDataSetChanged();
		int s = showList.size(), pos = 0;
		// Reloaded so that favourites added or removed through the star are reflected in the
		// ordering and icons.
		this.favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
		for (int i = 0; i < s; i++) {
 			if (favoritos.contains(showList.get(i).getTheater().getId())) {
 				showList.add(pos, showList.get(i));
 				pos++;
 				showList.remove(i+1);
 			}
 		}
		super.notifyDataSetChanged();
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are positions, which change whenever showList is reordered.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
}
