/*
 * Supplies the pages of a ViewPager, one per Highlight. Each page shows a horizontal poster loaded
 * through the shared Universal Image Loader singleton, an event-type label in the event's own
 * color, a description, a rating badge and a pre-order tag. The constructor configures the loader
 * and the display options once, and instantiateItem uses them for every page through display.
 * Tapping a page does one of two things: it asks for confirmation and then opens the highlight's
 * official URL, or it stores the event type on the application object and opens the theater screen
 * for that movie.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.MovieTheatersActivity;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Highlight;
import br.eti.faces.ingresso.util.TudusUtil;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Covers the deprecated View-based pager callbacks that this adapter overrides.
 */
@SuppressWarnings("deprecation")
public class MyViewPageAdapter extends PagerAdapter{

	/**
	 * Read by position each time a page is built or tapped; getCount returns its size.
	 */
	private List<Highlight> highlight;
	private Activity activity;
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	
	public MyViewPageAdapter(Activity act, List<Highlight> highlight, DisplayImageOptions options) {
		super();
		this.activity = act;
		this.highlight = highlight;
		this.options = options;
		
		// Get singleton instance of ImageLoader
		final File cacheDir = StorageUtils.getOwnCacheDirectory( activity, "UniversalImageLoader/Cache");
		
		// Configures the process-wide loader. Disc cache files go under an app-owned cache
		// directory and are named by URL hash code. Cached images are bounded to 1024 by 1024 and
		// re-encoded as PNG at quality 100.
		imageLoader = ImageLoader.getInstance();
        // Create configuration for ImageLoader (all options are optional)
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
            // You can pre-process images before they are cached
            .discCacheExtraOptions(
            		1024, 1024, Bitmap.CompressFormat.PNG, 100)
            .discCache(new UnlimitedDiscCache(cacheDir))
            .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
            // Enable logging for debug
            .enableLogging()
            .build();
        // Initialize ImageLoader with configuration.
        imageLoader.init(config);

        // These options replace the ones passed to the constructor. They show the stub poster
        // while loading and cache each image both in memory and on disc.
        this.options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.cartaz_poster000)
		.cacheInMemory()
        .cacheOnDisc()
        .build();
	}

	/**
	 * The object here is the View that instantiateItem returned, which is why it can be cast and
	 * removed directly.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public int getCount() {
		return highlight.size();
	}

	/**
	 * Builds the page for this position, attaches it to the pager and returns the View itself as
	 * the page key that isViewFromObject compares against.
	 */
	@Override
	public Object instantiateItem(View container, final int position) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewPager viewPager = ((ViewPager) container);
		imageLoader = ImageLoader.getInstance();

		// Inflated without a parent, so the page is attached explicitly with addView further down.
		final View view = inflater.inflate(R.layout.view_pager_item, null);
		final ImageView imagem = ((ImageView) view.findViewById(R.id.imagePager));
		final TextView preOrderTag = (TextView) view.findViewById(R.id.pre_order_tag);
		imagem.setTag(highlight.get(position).getPosterHorizontal());
		// Both branches set visibility, so the tag shows only for pre-order highlights.
		if (highlight.get(position).isPreOrder()) {
			preOrderTag.setVisibility(View.VISIBLE);
		} else {
			preOrderTag.setVisibility(View.GONE);
		}
		
		ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
        // Once loading starts, display swaps in the stub poster and hides pb.
        display(imagem, highlight.get(position).getPosterHorizontal(), pb);
        
        TextView txev = ((TextView) view.findViewById(R.id.textpagertipo));
        txev.setText(highlight.get(position).getTipoEvento());
        // A null or malformed event color makes parseColor throw. The catch then applies a fixed
        // fallback color, so a bad color value never breaks the page.
        try{
        	txev.setTextColor(Color.parseColor(highlight.get(position).getCorEvento()));
        } catch (Exception e) {
        	txev.setTextColor(Color.parseColor("#a74502"));
        }
        
        TextView tx = ((TextView) view.findViewById(R.id.textpager));
        // The leading dash separates the description from the event-type label shown before it.
        tx.setText(" - " + highlight.get(position).getDescription());
        tx.setTextColor(Color.WHITE);
        ImageView imagemRating = ((ImageView) view.findViewById(R.id.imageRating));
        // getRating is used directly as a drawable resource id. The no-rating drawable is hidden
        // with INVISIBLE, which keeps its space in the layout.
        imagemRating.setImageResource(highlight.get(position).getRating());
        if(highlight.get(position).getRating() == R.drawable.sem_classificacao) {
        	imagemRating.setVisibility(View.INVISIBLE);
        }
		viewPager.addView(view, 0);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because position is final, each page's listener reads the highlight at its own
				// index at the moment of the tap.
				final Highlight movie = highlight.get(position);
				if (isTudus(movie)) {
					// Nothing opens unless the user confirms the dialog; on confirmation the
					// official URL goes to whatever app handles ACTION_VIEW.
					TudusUtil.alertConfirmTudus(activity, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(movie.getUrlOficial());
							activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
					});
				} else {
					FlurryAgent.logEvent("Destaque Principal");
					Intent edit = new Intent().setClass(activity,
							MovieTheatersActivity.class);
					Bundle b = new Bundle();
					// movieId comes from getIdPai and movieType from getTipoEventoId. The date
					// extra is the time of the tap.
					b.putString("movieId", highlight.get(position).getIdPai());
					b.putString("movieType",
							highlight.get(position).getTipoEventoId());
					EventType event = new EventType();
					event.setId(highlight.get(position).getTipoEventoId());
					// The chosen event type is kept on the Application object as well as in the
					// extras.
					Ingresso app = ((Ingresso) activity.getApplication());
					app.setEventType(event);
					b.putSerializable("date", new Date());
					edit.putExtras(b);
					// Started with request code 0.
					activity.startActivityForResult(edit, 0);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Loads url into img with the constructor's options and hides spinner when loading starts or
	 * fails.
	 */
	public void display(final ImageView img, String url, final ProgressBar spinner){
		imageLoader.displayImage(url, img, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				((ImageView) view).setImageResource(R.drawable.cartaz_poster000);
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Sets ProgressBar Gone
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (!options.isCacheInMemory()) {
					// Sets ProgressBar Gone
					spinner.setVisibility(View.GONE);
				    	// Creates fade in annimation
				        Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_animation);
				        // Starts animation
				        view.startAnimation(animationFadeIn);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page View itself.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no state for this adapter.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Defers to PagerAdapter, whose default title is null.
		return super.getPageTitle(position);
	}
	
	/**
	 * True only when the distributor is non-null, non-empty and its lowercased value contains the
	 * marker substring, so letter case is ignored. A null or empty distributor returns false.
	 */
	public boolean isTudus(Highlight movie) {
		boolean isTudus = false;
		if (movie.getDistribuidor() != null && !"".equals(movie.getDistribuidor())) {
			if (movie.getDistribuidor().toLowerCase().contains("tudus")) {
				isTudus = true;
			} else {
				isTudus = false;
			}
		}
		return isTudus;
	}
	
}
