/*
 * Shows movies in a grid, with a poster, a name, a pre-order tag and a distinct background for
 * Tudus movies. Each constructor initialises the shared ImageLoader singleton with an unlimited
 * disc cache in the app's own cache directory. It also builds display options with a stub poster,
 * replacing the options argument. notifyDataSetChanged sorts the backing list by getOrdem before
 * notifying, and the six-argument constructor calls it, so that list is sorted on creation.
 * display loads posters asynchronously and handles the per-cell progress bar and fade-in.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.util.TudusUtil;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieGridAdapter extends BaseAdapter {
	private List<Movie> items;
	LayoutInflater inflater;
	private Context context;
	private Activity activity;
	/**
	 * Holds ImageLoader.getInstance(), the process-wide singleton, so the init below configures it
	 * for every user of that instance.
	 */
	protected ImageLoader imageLoader2;
	DisplayImageOptions options;
	private String keyword;
	private GridView gridview;

	public MovieGridAdapter(Context context, Activity activity,
			List<Movie> objects, DisplayImageOptions options) {
		super();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = activity;
		this.imageLoader2 = ImageLoader.getInstance();
		this.options = options;
		
		// Cached files are named by HashCodeFileNameGenerator from the image URI and stored as PNG
		// at quality 100, at most 1024 by 1024.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		
		imageLoader2 = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();

		imageLoader2.init(config);

		// The options passed in are replaced here: cartaz000 as the stub while loading, with
		// memory and disc caching on.
		this.options = new DisplayImageOptions.Builder().
				showStubImage(R.drawable.cartaz000).
				cacheInMemory().
				cacheOnDisc().
				build();

	}
	
	public MovieGridAdapter(Context context, Activity activity,
			List<Movie> objects, DisplayImageOptions options, String keyword, GridView gridview) {
		super();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = activity;
		this.imageLoader2 = ImageLoader.getInstance();
		this.options = options;
		this.keyword = keyword;
		
		this.gridview = gridview;
		
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		
		imageLoader2 = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();

		imageLoader2.init(config);

		this.options = new DisplayImageOptions.Builder().
				showStubImage(R.drawable.cartaz000).
				cacheInMemory().
				cacheOnDisc().
				build();
		
		// Sorts items by getOrdem at once, which the four-argument constructor does not do.
		this.notifyDataSetChanged();

	}

	static class Holder {
		ImageView posterImage;
		TextView genreLabel;
		TextView castLabel;
		TextView movieNameLabel;
		TextView textView;
		TextView preOrderTag;
		ImageView imageTudus;
		View viewDescription;
		ProgressBar pb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		Movie movie = this.items.get(position);
		// Holder pattern: views are looked up once per inflated cell and kept in its tag, so a
		// reused cell must have every field reset on each call, as the pre-order and Tudus
		// branches do.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.movie_item_grid,
					parent, false);
			holder = new Holder();

			holder.posterImage = (ImageView) convertView.findViewById(R.id.posterImage);
			holder.movieNameLabel = (TextView) convertView.findViewById(R.id.movieNameLabel);
			holder.preOrderTag = (TextView) convertView.findViewById(R.id.pre_order_tag);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			holder.viewDescription = (View) convertView.findViewById(R.id.viewDescription);
			holder.imageTudus = (ImageView) convertView.findViewById(R.id.imageTudus);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if(movie.isPreOrder()) {
			holder.preOrderTag.setVisibility(View.VISIBLE);
		} else {
			holder.preOrderTag.setVisibility(View.GONE);
		}
		
		holder.movieNameLabel.setText(movie.getName());
		// The poster URL is kept as the ImageView's tag.
		holder.posterImage.setTag(movie.getPoster());

		// Starts an asynchronous load; the listener hides holder.pb on start, failure and
		// completion.
		display(holder.posterImage, movie.getPoster(), holder.pb);

		//Define a cor de fundo tudus
		
		if (TudusUtil.isATudusTheater(movie)) {
			holder.viewDescription	= (View) convertView.findViewById(R.id.viewDescription);
			holder.imageTudus		= (ImageView) convertView.findViewById(R.id.imageTudus);
			holder.imageTudus.setVisibility(View.VISIBLE);
			
			holder.viewDescription.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_tudus));
		} else {
			holder.imageTudus.setVisibility(View.GONE);
			holder.viewDescription.setBackgroundResource(0);
		}
		
		return convertView;
	}

	public void display(ImageView img, String url, final ProgressBar spinner) {
		imageLoader2.displayImage(url, img, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The placeholder is set when loading starts and the spinner is hidden at once.
				ImageView image = (ImageView) view;
				image.setImageResource(R.drawable.cartaz000);
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				// The fade-in is loaded through activity, so activity must not be null.
				Animation animationFadeIn = AnimationUtils
						.loadAnimation(activity, R.anim.fade_in_animation);
				view.startAnimation(animationFadeIn);

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	public List<Movie> getItems() {
		// Returns the backing list itself; calling notifyDataSetChanged after changing it re-sorts
		// it.
		return items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Movie getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, which change after each sort.
		return position;
	}	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Case-insensitive string order of getOrdem, so "02" comes before "10" but "10" comes
		// before "2".
		Collections.sort(items, new Comparator<Movie>() {
			@Override
			public int compare(Movie cinema1, Movie cinema2) {
				return cinema1.getOrdem().compareToIgnoreCase(cinema2.getOrdem());
			}
		});
		super.notifyDataSetChanged();
	}

}
