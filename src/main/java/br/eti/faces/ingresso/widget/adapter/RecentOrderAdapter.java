/*
 * Binds a list of orders to rows of a ticket list. Each row is inflated once, its child views are
 * cached in a Holder stored as the view's tag, and the row is refilled on every getView call from
 * the Order at that position. The constructor configures the shared ImageLoader singleton with a
 * disk cache and builds two display option sets: one for movie posters and one for voucher images.
 * Each voucher becomes a tappable image that opens its URL through an ACTION_VIEW intent. The
 * backing list can be replaced, cleared or appended to.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Voucher;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.view.AutoResizeTextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Order> items;
	private Context contexto;
	private boolean passBy;
	private Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsCache;

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list
	 * change what the adapter reports.
	 */
	public RecentOrderAdapter(Context context, List<Order> objects) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.contexto = context;

		// Get singleton instance of ImageLoader
		imageLoader = ImageLoader.getInstance();
		// The cache directory lies under the app's own cache storage, and init configures the
		// process-wide singleton, so these settings also reach other users of
		// ImageLoader.getInstance().
		final File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
        imageLoader = ImageLoader.getInstance();
        // Create configuration for ImageLoader (all options are optional)
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .discCacheExtraOptions(
            		1024, 1024, Bitmap.CompressFormat.PNG, 100)
            .discCache(new UnlimitedDiscCache(cacheDir))
            .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
            .enableLogging()
            .build();
        // Initialize ImageLoader with configuration.
        imageLoader.init(config);
		
        // Poster options use the same drawable while loading, for an empty URI and on failure, so
        // the poster slot always shows some image.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.cartaz000)
        .showImageForEmptyUri(R.drawable.cartaz000)
        .showImageOnFail(R.drawable.cartaz000)
		.cacheInMemory()
        .cacheOnDisc()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        // Voucher options have no placeholder and stretch each image to exactly fill its view.
        optionsCache = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory()
        .cacheOnDisc()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// lookups are done once; recycled rows reuse the Holder from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.tickets_item, parent, false);

			holder.movieImage = (ImageView) convertView.findViewById(R.id.ticketimagem);
			holder.movie = (TextView) convertView.findViewById(R.id.movie);
			holder.cinema = (TextView) convertView.findViewById(R.id.cinema);
			holder.sessao = (TextView) convertView.findViewById(R.id.sessao);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.ticket = (AutoResizeTextView) convertView.findViewById(R.id.ticket);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.layoutClosed = (RelativeLayout) convertView.findViewById(R.id.relative_closed);
			holder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.relativeItem);
			holder.voucherImage = (ImageView) convertView.findViewById(R.id.img_voucher);
			holder.quantidade = (TextView) convertView.findViewById(R.id.quantidade);
			convertView.setTag(holder);
		} else {		
			holder = (Holder) convertView.getTag();
		}

		final Order order = items.get(position);
		
		holder.movie.setText(order.getMovie().getName());
		holder.cinema.setText(order.getTheater().getName());
		holder.sessao.setText(order.getRoom().getName());
		holder.data.setText(Data.getSessionDate(order.getSession().getDate(), contexto));
		// The literal is on the left, so a null payment status does not throw and falls through to
		// showing the locator.
		if ("R".equals(order.getTickets().getStatusPagamento()) ) {
			holder.ticket.setText("Em Análise");
		} else {
			holder.ticket.setText(order.getLocator());
		}
		if (order.getVouchers().size() != 0) {
			holder.voucherImage.setVisibility(View.VISIBLE);
			// The container is emptied before adding images because a recycled row would otherwise
			// keep the previous order's vouchers; the else branch clears it for the same reason.
			final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.voucher_layout);
			layout.removeAllViews();
			for (int i = 0; i < order.getVouchers().size(); i++) {
				ImageView image = new ImageView(contexto);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				imageLoader.displayImage(order.getVouchers().get(i).getImage(), image, optionsCache);
				// The index is copied into a final local so each click listener looks up its own
				// voucher in the order's list when the click happens.
				final int finalI = i;
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(order.getVouchers().get(finalI).getUrl());
						Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
						contexto.startActivity(likeIng);
					}
				});
				layout.addView(image);
			}
		} else {
			holder.voucherImage.setVisibility(View.GONE);
			((LinearLayout) convertView.findViewById(R.id.voucher_layout)).removeAllViews();
		}
		holder.quantidade.setText(order.getQuantity() + "");
		holder.layoutClosed = (RelativeLayout) convertView.findViewById(R.id.relative_closed);
		// Tags the poster view with the URL being loaded into it.
		holder.movieImage.setTag(order.getMovie().getPosterHorizontal());
		imageLoader.displayImage(order.getMovie().getPosterHorizontal(),
				holder.movieImage, options);
		// Open orders hide the closed overlay and get a lighter row and a coloured ticket
		// background. Closed orders show the overlay and a grey ticket background.
		if (order.isOpen()) {
			holder.layout.setBackgroundColor(Color.parseColor("#f1f1f1"));
			holder.layoutClosed.setVisibility(View.GONE);
			holder.ticket.setBackgroundColor(Color.parseColor("#20A18F"));
		} else {
			holder.layoutClosed.setVisibility(View.VISIBLE);
			holder.ticket.setBackgroundColor(Color.parseColor("#aaaaaa"));
		}

		return convertView;
	}

	public List<Order> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Order getItem(int position) {
		// Expects a position in range of the current list and has no null check.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	static class Holder {
		RelativeLayout layout;
		RelativeLayout layoutItem;
		ImageView movieImage;
		TextView movie;
		TextView cinema;
		TextView quantidade;
		TextView sessao;
		TextView data;
		AutoResizeTextView ticket;
		RelativeLayout layoutClosed;
		ImageView voucherImage;
	}

	/**
	 * Swaps the list reference and does not copy it.
	 */
	public void setOrders(List<Order> orders) {
		this.items = orders;
	}

	/**
	 * Assigns a fresh, growable ArrayList and leaves the previously held list untouched, so a
	 * later addAll appends to a list the adapter alone holds.
	 */
	public void clear() {
		this.items = new ArrayList<Order>();
	}

	/**
	 * Appends into whatever list is current. If that is still the caller's list from the
	 * constructor or setOrders, the caller's list grows as well.
	 */
	public void addAll(List<Order> listOrder) {
		this.items.addAll(listOrder);
	}

}
