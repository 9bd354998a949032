/*
 * Feeds a sticky-header grid of movie posters, with each cell showing the title, a pre-order tag
 * and a poster fetched asynchronously through Universal Image Loader. Headers group cells by the
 * first character of each movie's ordem. Header text says whether the group matched the keyword by
 * genre ("1") or by title, and headers are hidden when the keyword is empty. Both constructors
 * initialise the shared ImageLoader singleton and build the display options. They then call
 * notifyDataSetChanged, which sorts the list in place by ordem so that cells sharing a header id
 * sit next to each other.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieStickGridHeaderAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	LayoutInflater inflater;
	private List<Movie> items;

	DisplayImageOptions options;
	 private Activity activity;
	protected ImageLoader imageLoader2;
	private String keyword;
	private GridView gridview;
	private Context context;
	
	public MovieStickGridHeaderAdapter(Context context,
			Activity a,
			List<Movie> objects,DisplayImageOptions opt) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = a;
		imageLoader2=ImageLoader.getInstance();
		this.options = opt;

		 
		// ImageLoader

		 File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		 imageLoader2 = ImageLoader.getInstance();			
		 // Disc-cached images are stored up to 1024x1024 as PNG at quality 100, in an unbounded
		 // cache under the app's own cache directory. Their file names are derived from the hash
		 // code of the image URI.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100)
		 .discCache(new UnlimitedDiscCache(cacheDir))
		 .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			 .enableLogging()
			 .build();
		 // init acts on the process-wide singleton, so this configuration applies to every user of
		 // ImageLoader.getInstance().
		 imageLoader2.init(config);
		 
		// These options are what display() passes to the loader: a stub poster while loading, plus
		// memory and disc caching.
		this.options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.cartaz000)
		 .cacheInMemory()
		 .cacheOnDisc()
		 .build();
		
		
		// Sorting here means the list is already grouped by ordem before the grid first asks for
		// cells or header ids.
		notifyDataSetChanged();
		
	}
	
	
	public MovieStickGridHeaderAdapter(Context context,
			Activity a,
			List<Movie> objects,DisplayImageOptions opt,String key,GridView grid) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = a;
		imageLoader2=ImageLoader.getInstance();
		this.options = opt;
		this.keyword = key;
		this.gridview = grid;

		 
		// ImageLoader

		 File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		 imageLoader2 = ImageLoader.getInstance();			
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100)
		 .discCache(new UnlimitedDiscCache(cacheDir))
		 .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			 .enableLogging()
			 .build();
		 imageLoader2.init(config);
		 
		this.options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.cartaz000)
		 .cacheInMemory()
		 .cacheOnDisc()
		 .build();
		
		
		notifyDataSetChanged();
		
	}

	
	 @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_item_grid, parent,false);
			holder = new Holder();
			holder.posterImage = (ImageView) convertView.findViewById(R.id.posterImage);
			 holder.movieNameLabel = (TextView) convertView.findViewById(R.id.movieNameLabel);
			 holder.preOrderTag = (TextView) convertView.findViewById(R.id.pre_order_tag);
			 holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			 
			 convertView.setTag(holder);				
		} else {
			holder = (Holder) convertView.getTag();
		}
		
	 
		  try
	       {
	          Movie movie = items.get(position);
	          if (movie.isPreOrder()){
	  			holder.preOrderTag.setVisibility(View.VISIBLE);
	  		}else{
	  			holder.preOrderTag.setVisibility(View.GONE);
	  		}
	          holder.movieNameLabel.setText(movie.getName());	          
	          // The poster URL is stored as the image view's tag before the asynchronous load
	          // starts.
	          holder.posterImage.setTag(movie.getPoster());			 		          			  
	          display(holder.posterImage, movie.getPoster(), holder.pb);
	       

	       } catch (Exception e)
	       {
	           e.getMessage();
	       }
		 
		return convertView;
	}

	
	/**
	 * The placeholder is set and the spinner hidden as soon as loading starts, and the spinner is
	 * hidden again on failure and on completion. The fade-in runs only when the options cache in
	 * memory. Those built in the constructor do, so every completed load fades in.
	 */
	public void display(ImageView img, String url, final ProgressBar spinner)
	{

		imageLoader2.displayImage(url, img, options, new ImageLoadingListener()
		{

			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				((ImageView) view).setImageResource(R.drawable.cartaz000);				
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
		 
		
				if (options.isCacheInMemory()) {
					Animation animationFadeIn;
					animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_animation);
					view.startAnimation(animationFadeIn);
				}
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}
		});

	}

	public List<Movie> getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Movie getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they follow the sorted order rather than a specific
		// movie.
		return position;
	}
 
 
	@Override
	public long getHeaderId(int position) {
		//the first character of the ordem is the header ID, since headers
		//are grouped by it
		Movie item = items.get(position);
		CharSequence newChar;
		
		if(item.getGenre() instanceof CharSequence)
			newChar = item.getOrdem(); 
		else 
			newChar = item.getOrdem().toString();
			
		
		// The character is widened to a long. An ordem of "1" gives id 49 and "2x" gives 50, so
		// all ordems starting with the same character share a header. An empty ordem maps to 0.
		return "".equals(newChar) ? 0 : newChar.charAt(0); 
	}

 
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.header, parent,false);
			// Headers reuse the cell Holder class but only fill its textView.
			holder = new Holder();
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			 
			 
			 convertView.setTag(holder);				
		} else {
			holder = (Holder) convertView.getTag();
		}		 
		 		  
		  // The header's text is chosen from the item at the given position. The header is visible
		  // only when the list is non-empty and the keyword is non-empty. An empty list hides it
		  // without reading any item.
		  if(items.size() != 0){
			  if("1".equals(items.get(position).getOrdem()))
				  holder.textView.setText("Genero(s) com a palavra '"+keyword+"'");
		  	else
		  		holder.textView.setText("Filme(s) com a palavra '"+keyword+"'");
		  
		  		if(!"".equals(keyword)){
		  			convertView.setVisibility(View.VISIBLE);				
		  		}else{
		  			convertView.setVisibility(View.GONE);			  		
		  		}
		  }else{
			  convertView.setVisibility(View.GONE);			  		
		  }
		  
		
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
			// Case-insensitive string order on ordem, which makes equal header ids contiguous as
			// getHeaderId requires. A null ordem would throw here.
			Collections.sort(items, new Comparator<Movie>() {
				@Override
				public int compare(Movie cinema1, Movie cinema2) {
					return cinema1.getOrdem().compareToIgnoreCase(
							cinema2.getOrdem());
				}
			});
			// Observers are notified a second time, after the sort, so the grid redraws in sorted
			// order.
			super.notifyDataSetChanged();
	}
	
	static class Holder {
		TextView movieNameLabel;
		TextView castLabel;
		TextView genreLabel;
		ImageView posterImage;
		ProgressBar pb;
		TextView preOrderTag;
		TextView textView;
	}
}
