/*
 * Feeds a list of highlighted movies, each row showing a poster and the movie description; posters
 * come through the process-wide Universal Image Loader singleton. The constructor configures that
 * singleton with an unlimited disk cache in the app's own cache directory, and builds display
 * options with a stub poster plus memory and disk caching. getView binds rows by position and
 * keeps their child views in a Holder stored as the row's tag. Newly inflated rows load their
 * poster through display, which adds a listener that hides the spinner and fades the image in;
 * recycled rows call the loader directly with the same options.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.MovieHighlights;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;

public class MovieHighlightAdapter extends BaseAdapter {

	

	private Context context;
	LayoutInflater inflater;
	/**
	 * Caller's list kept by reference, not copied; getCount, getItem and getView all read it
	 * directly.
	 */
	private List<MovieHighlights> items;
	private Activity activity;
	/**
	 * Holds the process-wide ImageLoader singleton, so the init below configures the same instance
	 * that MovieStickGridHeaderAdapter configures in the same way.
	 */
	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;
	public MovieHighlightAdapter(Context context,
			Activity a,
			List<MovieHighlights> objects, DisplayImageOptions opt) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		activity = a; 
		imageLoader=ImageLoader.getInstance();
		

 		 
 		// ImageLoader

		 File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		 imageLoader = ImageLoader.getInstance();			
		 // Disk cache has no size limit, stores images as PNG at quality 100 capped at 1024x1024,
		 // and names each file by the hash code of the image URI.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100)
		 .discCache(new UnlimitedDiscCache(cacheDir))
		 .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			 .enableLogging()
			 .build();
		 imageLoader.init(config);
		 
		// While a poster loads, the cartaz000 stub is shown; loaded bitmaps are kept in memory and
		// on disk, so scrolling back to a row reuses them.
		this.options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.cartaz000)
		 .cacheInMemory()
		 .cacheOnDisc()
		 .build();
			
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		

		// Only a freshly inflated row looks up its child views; the Holder saved as the tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_item, parent,
					false);
			holder = new Holder();
			holder.posterImage = (ImageView) convertView
					.findViewById(R.id.posterImage);
			holder.preOrderTag = (TextView) convertView.findViewById(R.id.pre_order_tag);
			// The pre-order badge is visible only for movies whose isPreOrder is true; otherwise
			// it is GONE, which takes no layout space.
			if (items.get(position).isPreOrder()){
				holder.preOrderTag.setVisibility(View.VISIBLE);
			}else{
				holder.preOrderTag.setVisibility(View.GONE);
			}
			holder.movieNameLabel = (TextView) convertView
					.findViewById(R.id.movieNameLabel);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);

			 
			MovieHighlights movie = items.get(position);

			// New rows go through display so the listener can hide the progress bar and fade the
			// poster in.
			display(holder.posterImage, movie.getFiguraDestaque(), holder.pb);
			holder.movieNameLabel.setText(movie.getDescricao());

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

			MovieHighlights movie = items.get(position);
			 // Recycled rows load the poster without a listener, so there is no fade-in and the
			 // progress bar keeps whatever visibility it already had.
			 imageLoader.displayImage(movie.getFiguraDestaque() , holder.posterImage,this.options);
  


			holder.movieNameLabel.setText(movie.getDescricao());
		}


		return convertView;
	}
	
	
	/**
	 * Starts an asynchronous load of url into img. When loading starts, the stub poster is set and
	 * the spinner hidden. On failure, only the spinner is hidden. On success, the spinner is
	 * hidden and a fade-in animation loaded from activity runs on the view.
	 */
	public void display(ImageView img, String url, final ProgressBar spinner)
	{

		imageLoader.displayImage(url, img, options, new ImageLoadingListener()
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
				spinner.setVisibility(View.GONE);

				Animation animationFadeIn;

				animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_animation);
				view.startAnimation(animationFadeIn);
			}

			// Cancellation leaves the image and spinner as the earlier callbacks set them.
			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}
		});

	}

	public List<MovieHighlights> getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public MovieHighlights getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every position reports id 0.
	 */
	public long getItemId(int position) {
		return (long) 0;
	}

	
	
	/**
	 * Child views of one inflated movie_item row, stored as that row's tag.
	 */
	static class Holder {
		TextView movieNameLabel;
		TextView castLabel;
		TextView genreLabel;
		ImageView posterImage;
		ProgressBar pb;
		TextView preOrderTag;
	}
}
