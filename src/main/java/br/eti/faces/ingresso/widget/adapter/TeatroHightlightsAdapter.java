/*
 * Shows theater highlights as rows, each with a poster loaded from a URL and a description, plus a
 * badge and tinted background for theaters that TudusUtil recognises. The constructor configures
 * the shared ImageLoader singleton with a disc cache and builds the display options. getView then
 * loads each poster through display when the row is newly inflated, or directly through the loader
 * when the row is recycled. The poster view's tag and the row's Holder carry state between calls.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.TeatroHighlights;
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
import java.util.List;

@SuppressWarnings("unused")
public class TeatroHightlightsAdapter extends BaseAdapter {

	static class Holder {

		ImageView posterImage;

		ImageView imageTudus;
		
		TextView movieNameLabel;

		TextView genreLabel;

		TextView castLabel;

		View viewDescription;

		ProgressBar pb;
	}

	/**
	 * Loads url into img with the stored options. When loading starts, the placeholder poster is
	 * set and the spinner hidden; failure and completion also hide the spinner, and completion
	 * fades the image in using the activity's animation.
	 */
	public void display(ImageView img, String url, final ProgressBar spinner) {

		imageLoader.displayImage(url, img, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				((ImageView) view).setImageResource(R.drawable.cartaz000);
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);

				Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_animation);
				view.startAnimation(animationFadeIn);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	LayoutInflater inflater;

	private Context context;
	
	private Activity activity;

	private List<TeatroHighlights> items;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public TeatroHightlightsAdapter(Context context, Activity activity, List<TeatroHighlights> objects,
			DisplayImageOptions options) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
		this.activity = activity;

		imageLoader = ImageLoader.getInstance();

		// Cache files live under UniversalImageLoader/Cache in the app's own cache directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");

		imageLoader = ImageLoader.getInstance();

		// Images saved to disc are limited to 1024 by 1024 pixels and written as PNG at quality
		// 100; files are named by the URI's hash code, and the disc cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100)
				.discCache(new UnlimitedDiscCache(cacheDir)).discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();

		// ImageLoader is a singleton, so this configuration applies to the shared instance that
		// display and getView use.
		imageLoader.init(config);

		// Posters show the cartaz000 drawable as a stub while loading and are cached both in
		// memory and on disc; display and recycled rows use these options.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cartaz000).cacheInMemory()
				.cacheOnDisc().build();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;

		final TeatroHighlights teatroHighlights = this.items.get(position);

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.movie_item, parent, false);
			holder = new Holder();

			holder.posterImage = (ImageView) convertView.findViewById(R.id.posterImage);
			holder.movieNameLabel = (TextView) convertView.findViewById(R.id.movieNameLabel);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);

				holder.movieNameLabel.setText(teatroHighlights.getDescricao());
				// The poster URL is also kept as the image view's tag.
				holder.posterImage.setTag(teatroHighlights.getFiguraDestaque());

			// Only freshly inflated rows go through display, so only they get the placeholder, the
			// spinner handling and the fade-in.
			this.display(holder.posterImage, teatroHighlights.getFiguraDestaque(), holder.pb);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();

				holder.movieNameLabel.setText(teatroHighlights.getDescricao());
				holder.posterImage.setTag(teatroHighlights.getFiguraDestaque());

			// Recycled rows reuse the holder and load through the loader directly, without the
			// listener, so no fade-in runs for them.
			imageLoader.displayImage(teatroHighlights.getFiguraDestaque(), holder.posterImage, options);
		}

		//
		// Tudus
		//

		if (TudusUtil.isATudusTheater(teatroHighlights)) {

			// The badge and description views are looked up only for recognised theaters. The
			// badge is made visible and the description area takes the bg_tudus color.
			holder.imageTudus = (ImageView) convertView.findViewById(R.id.imageTudus);
			holder.viewDescription = convertView.findViewById(R.id.viewDescription);

			holder.imageTudus.setVisibility(View.VISIBLE);
			holder.viewDescription.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_tudus));
		}

		return convertView;
	}
	public List<TeatroHighlights> getItems() {
		return items;
	}
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	public TeatroHighlights getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
