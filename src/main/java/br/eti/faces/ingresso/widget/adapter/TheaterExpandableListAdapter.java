/*
 * Feeds an expandable list where each group is one Show (a movie at a theater) and each child is
 * one of its rooms, with a grid of session buttons per room. The list is sorted by movie name in
 * the constructor and again in notifyDataSetChanged, which also pulls favourite shows to the
 * front. Tapping a session button stores the chosen show, room, session, movie, theater and first
 * sector in the Ingresso application object, then starts the account, sectors or ticket-type
 * screen, asking first for sessions starting at hours 0 to 6. Tapping a group header opens a
 * detail dialog and requests the movie through MovieService; this adapter is the service delegate,
 * and MovieTask fills the dialog once the download ends.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.AccountActivity;
import br.eti.faces.ingresso.activity.ActivityDecorator;
import br.eti.faces.ingresso.activity.SectorsActivity;
import br.eti.faces.ingresso.activity.TicketTypeActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Sessions;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IMovieService;
import br.eti.faces.ingresso.service.MovieService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.TudusUtil;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.view.ExpandableGridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Classe responsável por gerenciar a ListView Expansível de Teatros/Filmes/Salas/Sessões.
 */
public class TheaterExpandableListAdapter extends BaseExpandableListAdapter implements IMovieService {

	/**
	 * Set by loadPhoto to the poster view of the most recent detail dialog.
	 */
	public ImageView image;

	// -------------------------- VARIAVEIS --------------------------------------//
	private List<Show> showList;
	/**
	 * Preferred ids reloaded from DBHelper on each notifyDataSetChanged and compared with each
	 * Show's getId().
	 */
	private List<String> favoritos;
	/**
	 * Result of the last movie lookup, stored by didFoundMovies; loadPhoto reads only its first
	 * element.
	 */
	private List<Movie> movies;
	private LayoutInflater inflater;
	private Activity activity;
	private Context context;
	private ImageLoader imageLoader;
	private ActivityDecorator decorator;
	/**
	 * Session chosen by the last grid click; date below holds its start hour.
	 */
	private MovieSession sessionPass;
	private int date;

	/**
	 * Overwritten by every getChildView call with that row's theater.
	 */
	private Theater theater;
	private Room room;
	private Show show;
	private TextView theterOffLine;
	/**
	 * Reset to null before each lookup and set by didNotFoundMovies; a non-null value makes
	 * MovieTask skip loadPhoto.
	 */
	private Erro erro;
	private ErrorView errorView;
	private MovieService service;
	/**
	 * Root view of the latest detail dialog, assigned by openPopup and read by loadPhoto.
	 */
	private View layout;

	/**
	 * Construtor da classe TheaterExpandableListAdapter. Inicializa os componentes essenciais
	 * e ordena a lista de sessões pelo nome do filme.
	 * 
	 * @param activity a activity que contém esse adapter
	 * @param context o contexto da aplicação
	 * @param showList a lista de objetos <i>Show</i>
	 */
	public TheaterExpandableListAdapter(Activity activity, Context context, List<Show> showList) {
		// The inflater is shared by getGroupView and getChildView.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.context = context;
		this.showList = showList;
		imageLoader = ImageLoader.getInstance(); 
		
		decorator = new ActivityDecorator(context);
		errorView = new ErrorView(context);

		// Sorts the caller's list in place, case-insensitively by movie name, so "avatar" comes
		// before "Batman". Favourites are not moved here; only notifyDataSetChanged does that.
		Collections.sort(showList, new Comparator<Show>() {

			@Override
			public int compare(Show cinema1, Show cinema2) {
				return cinema1.getMovie()
						.getName()
						.compareToIgnoreCase(
								cinema2.getMovie()
										.getName());
			}

		});

	}

	/**
	 * Reordena a lista pelo nome do filme, move os favoritos para o início e redesenha a lista.
	 */
	@Override
	public void notifyDataSetChanged() {
		// The size is read once, and each favourite step adds one element and removes one, so the
		// size stays the same and the loop covers every original position.
		int s = showList.size();
		favoritos = DBHelper.getInstance(context).getPreferredTheatersId();
		int pos = 0;
		
		// Sorting first makes the favourite block also come out in movie-name order.
		Collections.sort(showList, new Comparator<Show>() {
			
			@Override
			public int compare(Show cinema1, Show cinema2) {
				return cinema1.getMovie()
						.getName()
						.compareToIgnoreCase(
								cinema2.getMovie()
										.getName());
			}
			
		});
		
		// Inserting at pos shifts the element at i to i+1, which is then removed. Example: [A, B,
		// C] with C a favourite: at i=2 C goes to index 0, giving [C, A, B, C]; removing index 3
		// leaves [C, A, B], and pos becomes 1 so the next favourite lands after C.
		for (int i = 0; i < s; i++) {
			if (favoritos.contains(showList.get(i).getId())) {
				showList.add(pos, showList.get(i));
				pos++;
				showList.remove(i + 1);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are the Room entries of the group's show, in stored order.
		return this.showList.get(groupPosition).getRooms().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positional only, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// A new row is inflated on every call instead of reusing convertView, so the icons added
		// to layoutImagem below go into an empty layout each time.
		View view = inflater.inflate(R.layout.theater_movie_item_child, parent, false);
		TextView roomText = (TextView) view.findViewById(R.id.theaterNameLabel);

		// Final local for this row. The click listener below reads it, so it sees this row's
		// group.
		final Show show = showList.get(groupPosition);
		
		String sala = show.getRooms().get(childPosition).getName();

		roomText.setText(sala);

		// The type icons come from the room's first stored session, read before inactive sessions
		// are removed below; get(0) needs the room to have at least one session.
		MovieSession session = show.getRooms().get(childPosition).getSessions().get(0);
		final ExpandableGridView gridView = (ExpandableGridView) view
				.findViewById(R.id.gridMovieTheaterButtons);
		theterOffLine = (TextView) view.findViewById(R.id.theateroffline);
		LinearLayout linearType = (LinearLayout) view.findViewById(R.id.layoutImagem);
		// A zero resource id means no subtitle icon; each non-zero session type below adds another
		// icon with 10 px of left padding.
		if (session.getImagemTipoLegenda() != 0) {
			ImageView img1 = new ImageView(context);
			img1.setImageResource(session.getImagemTipoLegenda());
			linearType.addView(img1);
		}

		if (session.getSessionTypes() != null) {
			for (Integer type : session.getSessionTypes()) {
				if (type != 0) {
					ImageView img1 = new ImageView(context);
					img1.setImageResource(type);
					linearType.addView(img1);
					img1.setPadding(10, 0, 0, 0);

				}
			}
		}

		theater = show.getTheater();

		final Sessions listSession = show.getRooms().get(childPosition).getSessions();
		
		// Remove as sessões inativas
		for (int i = 0; i < listSession.size(); i++) {
			
			// Removes entries from the room's own Sessions list, so the model itself loses
			// inactive sessions; i-- rechecks the index the next element shifted into. Example:
			// [active, inactive, inactive, active] ends as [active, active].
			if (!listSession.get(i).isAtiva()) {
				listSession.remove(i);
				
				i--;
				
			}
			
		}
		
		// The grid adapter gets the filtered list, so arg2 in the click handler indexes the same
		// list.
		final MovieTheaterGridAdapter adapter = new MovieTheaterGridAdapter(context, listSession,
				theater.isGrupoOnLine());
		// For offline groups only this label is set; clicks do nothing because the handler acts
		// only when isGrupoOnLine is true.
		if (!show.getTheater().isGrupoOnLine()) {
			theterOffLine.setText(R.string.offline_group);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				
				if (show.getTheater().isGrupoOnLine()) {
					// A distributor name containing "tudus" in any case skips the ticket flow;
					// after confirmation the movie's official URL opens through ACTION_VIEW.
					if (show.getMovie().getDistribuidor() != null
							&& !show.getMovie().getDistribuidor().isEmpty()
							&& (show.getMovie().getDistribuidor().toLowerCase()
									.contains("tudus"))) {
						
						TudusUtil.alertConfirmTudus(context, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse(show.getMovie().getUrlOficial());
								Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
								context.startActivity(likeIng);
							}
							
						});
						
					} else {
						// This local, taken from groupPosition, shadows the outer one for the rest
						// of the ticket flow.
						Show show = showList.get(groupPosition);

						// Attaches the room to the chosen session before that session is stored in
						// the app.
						listSession.get(arg2).setRoom(show.getRooms().get(
								childPosition));
						sessionPass = listSession.get(arg2);

						Ingresso app = (Ingresso) activity.getApplication();
						app.setSession(listSession.get(arg2));
						app.setRoom(show.getRooms().get(childPosition));
						app.setShow(show);
						// Replaces the movie's name with namePai when that is non-empty, so later
						// screens show the same title as the group header.
						show.getMovie()
								.setName(
										show.getMovie().getNamePai().length() != 0 ? show.getMovie()
												.getNamePai() : show.getMovie().getName());
						app.setMovie(show.getMovie());
						app.setTheater(show.getTheater());
						show.getMovie().getDistribuidor();
						
						app.getSeats();
						
						// getHours gives 0 to 23, and 0 to 6 triggers the late-night dialog below.
						// Example: a 01:30 session gives 1, so the dialog is shown; a 19:00
						// session gives 19 and the screen opens at once.
						date = sessionPass.getDate().getHours();
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						Date date1 = sessionPass.getDate();
						// 1000*60*60*24 is one day in milliseconds (86,400,000, within int range);
						// the two formatted dates are quoted in the dialog as the night's start
						// and end.
						date1.setTime(sessionPass.getDate().getTime() - (1000 * 60 * 60 * 24));
						String dateStart = sdf.format(date1);
						date1.setTime(sessionPass.getDate().getTime() + (1000 * 60 * 60 * 24));
						String dateEnd = sdf.format(date1);

						// The first sector is stored as a default, and SectorsActivity is chosen
						// only when there is more than one; at least one sector is required.
						app.setSector(sessionPass.getSectors().get(0));
						
						final Intent intent;
						// An empty customer string means no logged-in user, so the account screen
						// comes first.
						if ("".equals(UserSession.getCustomer(context))) {
							intent = new Intent().setClass(context, AccountActivity.class);
						} else if (sessionPass.getSectors().size() > 1) {
							intent = new Intent().setClass(context, SectorsActivity.class);
						} else {
							intent = new Intent().setClass(context, TicketTypeActivity.class);
						}
								
						
								// The chosen intent starts either right away or only from the
								// dialog's "Sim" button; "Não" just closes the dialog.
								if (date >= 0 && date <= 6) {
								
								AlertDialog.Builder builder;
								AlertDialog alertDialog;
								
								builder = new AlertDialog.Builder(context);
								builder
										.setTitle("Atenção!")
										.setMessage(
												"Essa sessão ocorrerá na madrugada de "
														+ dateStart + " para " + dateEnd
														+ ". Deseja continuar?")
										.setPositiveButton("Sim",
												new DialogInterface.OnClickListener() {
											
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int i) {
														
														context.startActivity(intent);
														
													}
													
											});
								builder.setNegativeButton("Não",
										new DialogInterface.OnClickListener() {
								
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int i) {
												
												dialogInterface.dismiss();
												
											}
											});
									
									alertDialog = builder.create();
									alertDialog.show();

							} else {
								context.startActivity(intent);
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
		return this.showList.get(groupPosition).getRooms().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the show's Theater, although the header drawn by getGroupView shows the movie
		// name.
		return this.showList.get(groupPosition).getTheater();
	}

	@Override
	public int getGroupCount() {
		return this.showList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		// Header rows are recycled; the click listener set below replaces the old one on each
		// bind, so it always captures the current show.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.theater_movie_item, parent, false);
		}

		final Show show = showList.get(groupPosition);

		TextView texto = (TextView) convertView.findViewById(R.id.theaterNameLabel);
		texto.setText(show.getMovie().getNamePai().length() != 0 ? show.getMovie().getNamePai()
				: show.getMovie().getName());
		
		final RelativeLayout groupLayout = (RelativeLayout) convertView.findViewById(R.id.relativeGroup);
		
		groupLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing erro keeps a failure from an earlier lookup from blocking this result.
				erro = null;
				service = new MovieService();
				service.setDelegate(TheaterExpandableListAdapter.this);
				service.setTask(new MovieTask());
				// The lookup uses idEspPai; the dialog opens at once and shows its progress layout
				// until MovieTask calls loadPhoto.
				service.findMovieById(show.getMovie().getIdEspPai());
				openPopup();
			}
		});
		

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Builds and shows the detail dialog and keeps its root in layout for loadPhoto; the OK button
	 * only dismisses it.
	 */
	private void openPopup() {

		AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popup_movie_dethail, null);
		imageDialog.setView(layout);
		

		imageDialog.setPositiveButton(context.getResources().getString(R.string.bt_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		imageDialog.create();
		imageDialog.show();
	}
	
	/**
	 * Swaps the progress view for the detail content and fills it from the first movie found. It
	 * needs layout from openPopup and a non-empty movies list; an exception here is caught in
	 * MovieTask, which shows erro_3.
	 */
	private void loadPhoto() {
		RelativeLayout progressLayout = (RelativeLayout) layout.findViewById(R.id.progress_relative);
		progressLayout.setVisibility(View.GONE);
		
		LinearLayout linearPopup = (LinearLayout) layout.findViewById(R.id.linear_popup);
		linearPopup.setVisibility(View.VISIBLE);
	
		TextView movieName = (TextView) layout.findViewById(R.id.movie_name);
		TextView sinopse = (TextView) layout.findViewById(R.id.sinopse);
		TextView diretor = (TextView) layout.findViewById(R.id.directors);
		TextView elenco = (TextView) layout.findViewById(R.id.cats);
		image = (ImageView) layout.findViewById(R.id.cartaz);
		
		movieName.setText(movies.get(0).getName());
		sinopse.setText(movies.get(0).getSynopsis());
		diretor.setText(movies.get(0).getDirector());
		elenco.setText(movies.get(0).getCast());
		
		// Empty URIs and failed loads show imagem_erro; images are cached in memory and on disk
		// and decoded as RGB_565, two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.imagem_erro)
			.showImageOnFail(R.drawable.imagem_erro)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		display(image, movies.get(0).getThumbnail(), options);
		
	}
	
	/**
	 * Loads url into img through the shared ImageLoader and fades the view in when loading
	 * completes; start, failure and cancel add nothing beyond the options' placeholders.
	 */
	public void display(final ImageView img, final String url, DisplayImageOptions options2) {
		

		imageLoader.displayImage(url, img, options2, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Animation animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_animation);
				view.startAnimation(animationFadeIn);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
	}
	
	/**
	 * Download task handed to MovieService; onPostExecute fills the dialog only when no error was
	 * reported and routes any exception to ErrorView.
	 */
	private class MovieTask extends DownloadTask {

		@Override
		protected void onPostExecute(InputStream result) {
			try {
				
				if (erro == null) {
					loadPhoto();
				}

			} catch (Exception e) {
				
				errorView.callView(R.string.erro_3);

			}
		}
	}

	@Override
	public void didFoundMovies(List<Movie> movies) {
		// Only stored for loadPhoto; nothing is drawn here.
		this.movies = movies;
		
	}

	@Override
	public void didNotFoundMovies(Erro erro) {
		// A non-null error stops MovieTask from filling the dialog.
		this.erro = erro;
		
	}

}
