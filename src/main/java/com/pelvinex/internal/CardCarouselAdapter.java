/*
 * Builds the pages of a swipeable card carousel. There is one page per saved card from the
 * checkout session's intent-create response, in reverse order, followed by a trailing add-card
 * page. instantiateItem fills each page with art, label, expiry, an optional funding-type spinner
 * and an unavailability message. It also wires clicks that either open a review dialog or start
 * the add-card flow. Close and open icons swap two overlay layouts with chained slide animations,
 * and the collapsed state is stored on the SavedCard so a rebuilt page shows the same overlay. The
 * shared CheckoutSession2 singleton supplies the cards and auth state and holds a
 * card-add-in-progress flag.
 */
package com.pelvinex.internal;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.CardArt;
import com.pelvinex.checkout.model.walletservices.external.common.CardType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.model.walletservices.external.common.VerificationStatus;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CountryCode;
import com.pelvinex.checkout.widget.ReviewAndContinueTrayActionsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardCarouselAdapter extends PagerAdapter {
	/**
	 * Byte table that decodeString walks as running deltas. Single entries are also read directly
	 * as arguments at the decodeString call sites, so changing an entry changes those arguments
	 * too.
	 */
	private static final byte[] ENCODED = { 115, 25, -15, -52, -14, 35, 0, -34, 51, -1, 0, -5, -1, -43, 34, 9, 6, -15, 13, 30,
			17, -14, -68, 65, 17, 2, -84, 85, -3, -6, -76, 78, 1, 5, -84, 70, 9, 6, -7, -10, -3, -6, -44, 84, -5, -79,
			67, -2, 17, -14, -68, 33, 49, 2, -84, 26, -26, 35, 0, -34, 51, -1, 0, -5, -1, -24, 19, -4, 18 };
	/**
	 * Only read in this class, always masked with 0x17 before being passed to decodeString.
	 */
	private static int stringSeed = 252;
	private static final String TAG = CardCarouselAdapter.class.getSimpleName( );

	/**
	 * Set to null by clearActivity. Page building and the spinner and click listeners all read it.
	 */
	private VisaActivity activity;
	/**
	 * Holds SavedCard objects, and the last element is always a blank SavedCard standing for the
	 * add-card page.
	 */
	private ArrayList cards;
	/**
	 * May be null. The spinner listener checks it before reporting a funding choice.
	 */
	private ResultCallback callback;
	private CheckoutSession2 session;
	// set once the first page has been scaled to full size
	private boolean initialized = false;

	/**
	 * session must be assigned before loadCards runs, because loadCards reads it.
	 */
	public CardCarouselAdapter( VisaActivity activity,
								ResultCallback callback ) {
		this.activity = activity;
		this.callback = callback;
		this.session = CheckoutSession2.getInstance( );
		loadCards( );
	}

	// rebuilds a string packed into ENCODED
	private static String decodeString( byte lengthSeed, short valueSeed, short offsetSeed ) {
		int value = 85 - valueSeed;
		int length = 22 - lengthSeed;
		byte[] data = ENCODED;
		int pos = -1;
		int offset = 56 - offsetSeed;
		byte[] out = new byte[ length ];
		int last = length - 1;
		while ( true ) {
			pos++;
			out[ pos ] = ( byte ) value;
			if ( pos == last ) {
				// This constructor uses 0 as the high byte, so each byte becomes one char in the
				// range 0 to 255.
				return new String( out, 0 ).intern( );
			}
			offset++;
			value += data[ offset ];
		}
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		// The page object is the view itself, as returned by instantiateItem.
		container.removeView( ( View ) object );
	}

	@Override
	public int getCount( ) {
		// Includes the trailing add-card page, so the count is at least 1 once loadCards has run.
		return cards.size( );
	}

	@Override
	public int getItemPosition( Object object ) {
		// Makes the pager rebuild every page on a data change, because positions are captured in
		// listeners and loadCards replaces the list.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem( ViewGroup container, final int position ) {
		final RelativeLayout view = ( RelativeLayout ) View.inflate(
				container.getContext( ),
				R.layout.com_pelvinex_checkout_card_carousel_item,
				null );
		view.setId( position );

		final ImageView cardArt = ( ImageView ) view
				.findViewById( R.id.com_pelvinex_checkout_iv_card_carousel_cardart );
		final TextView cardNumber = ( TextView ) view
				.findViewById( R.id.com_pelvinex_checkout_tv_card_carousel_cardnumber );
		final TextView expiry = ( TextView ) view
				.findViewById( R.id.com_pelvinex_checkout_tv_card_carousel_expiry );
		final ImageView expiryIcon = ( ImageView ) view
				.findViewById( R.id.com_pelvinex_checkout_iv_card_carousel_expiry );
		final ImageView addCard = ( ImageView ) view
				.findViewById( R.id.com_pelvinex_checkout_iv_card_carousel_add );

		final RelativeLayout notAcceptedLayout = ( RelativeLayout ) view
				.findViewById( R.id.com_pelvinex_checkout_rl_card_not_accepted );
		final RelativeLayout notAvailableLayout = ( RelativeLayout ) view
				.findViewById( R.id.com_pelvinex_checkout_rl_not_available );
		final TextView notAccepted = ( TextView ) view
				.findViewById( R.id.com_pelvinex_checkout_tv_not_accepted );
		final ImageView closeText = ( ImageView ) view
				.findViewById( R.id.com_pelvinex_checkout_iv_close );
		final ImageView openText = ( ImageView ) view
				.findViewById( R.id.com_pelvinex_checkout_iv_open );

		// Start with all optional parts hidden so that only the branch below decides what shows.
		addCard.setVisibility( View.GONE );
		notAcceptedLayout.setVisibility( View.GONE );
		notAvailableLayout.setVisibility( View.GONE );

		// The last position is the add-card page and goes to default. With three saved cards the
		// size is 4, so positions 0 to 2 take case 1 and position 3 takes default.
		switch ( ( position == this.cards.size( ) - 1 ) ? 0 : 1 ) {
			case 1: {
				addCard.setVisibility( View.GONE );
				final SavedCard card = ( SavedCard ) this.cards.get( position );
				CardBrand brand = CardBrand
						.fromValue( card.getPaymentType( ).getCardBrand( ) );

				// cardRes ends up as the brand art for the checked brand and the default art for
				// any other brand. It is also used below as the placeholder and error image.
				int cardRes = R.drawable.com_pelvinex_checkout_carousel_visa_card;
				if ( !CardBrand.VISA.equals( brand ) ) {
					cardRes = R.drawable.com_pelvinex_checkout_carousel_default_card_art;
				}
				else if ( card.getAccepted( ) ) {
					cardRes = R.drawable.com_pelvinex_checkout_carousel_visa_card;
				}

				String unavailableMessage;
				// The funding spinner is shown only for combination states A and C.
				if ( card.getCombinationCard( ) != CardState.A
						&& card.getCombinationCard( ) != CardState.C ) {
					view.findViewById(
							R.id.com_pelvinex_checkout_iv_card_carousel_funding_option )
							.setVisibility( View.GONE );
				}
				else {
					final Spinner fundingOptions = ( Spinner ) view
							.findViewById( R.id.com_pelvinex_checkout_iv_card_carousel_funding_option );
					fundingOptions.setVisibility( View.VISIBLE );

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							activity,
							android.R.layout.simple_spinner_item,
							activity.getResources( )
									.getStringArray(
											R.array.com_pelvinex_checkout_funding_option ) ) {
						@Override
						public int getCount( ) {
							// The dropdown therefore lists every entry except the last, but the
							// hint can still be shown as the current selection through
							// setSelection.
							return super.getCount( ) - 1; // don't display last
															// item. It is used
															// for hint.
						}
					};

					dataAdapter
							.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

					fundingOptions.setAdapter( dataAdapter );
					// 0 selects credit and 1 selects debit. A set card of any other type keeps the
					// spinner's default selection.
					if ( card.isComboCardSet( ) ) {
						if ( card.getPaymentType( ).getCardType( ) == CardType.CREDIT ) {
							fundingOptions.setSelection( 0 );
						}
						else if ( card.getPaymentType( ).getCardType( ) == CardType.DEBIT ) {
							fundingOptions.setSelection( 1 );
						}
					}
					else {
						// select the hint entry
						fundingOptions
								.setSelection( activity
										.getResources( )
										.getStringArray(
												R.array.com_pelvinex_checkout_funding_option ).length - 1 );
					}
					fundingOptions
							.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener( ) {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View v,
										int position, long id ) {
									if ( callback != null ) {
										// The final array entry is the hint and never triggers the
										// callback. The other positions index
										// CardType.values(), so their order in the array must
										// match that enum.
										if ( position < activity
												.getResources( )
												.getStringArray(
														R.array.com_pelvinex_checkout_funding_option ).length - 1 ) {
											// Reports only when nothing was chosen yet or the pick
											// differs from the card's current type. So when the
											// listener fires for the selection made while building
											// the page, a card that already has that type does not
											// echo it back.
											if ( !card.isComboCardSet( )
													|| !card.getPaymentType( )
															.getCardType( )
															.toString( )
															.equals( CardType
																	.values( )[ position ]
																	.toString( ) ) ) {
												callback.onResult(
														card,
														CardType.values( )[ position ] );
											}
										}
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent ) {
									// don't need to do anything here.
								}
							} );
				}

				// With a nickname the label joins it with the last four digits. Otherwise the
				// brand label is formatted with them.
				String cardName = card.getNickName( );

				if ( !TextUtils.isEmpty( cardName ) ) {
					cardNumber
							.setText( CheckoutUtils
									.joinWithEllipsis(
											cardName,
											activity.getString(
													R.string.com_pelvinex_checkout_rc_card_number,
													card.getLastFourDigits( ) ) ) );
				}
				else {
					cardNumber
							.setText( CheckoutUtils
									.formatCardLabel(
											brand.getLabel( ),
											card.getLastFourDigits( ),
											activity ) );

				}

				expiry.setTextColor( activity.getResources( ).getColor(
						R.color.com_pelvinex_checkout_carousel_error_red ) );
				// An empty message means no overlay. The checks below run in priority order (not
				// accepted, expired, unverified, 3DS failed) and only the first match sets the
				// message.
				unavailableMessage = "";

				if ( !card.getAccepted( ) ) {
					// present a generic message Card Not Currently
					// Supported
					unavailableMessage = activity
							.getResources( )
							.getString(
									R.string.com_pelvinex_checkout_rc_tv_merchant_not_support_card_brand_msg_genuine );
					// When the session is ready, an unsupported brand gets a brand-specific
					// message if the brand resolves to a label. If the brand is supported, an
					// unmatched billing country gets a country message. Otherwise the generic
					// message stays.
					if ( CheckoutSession2.getInstance( ).isReady( ) ) {
						if ( !session
								.getIntentCreate( )
								.getIntentCreateResponse( )
								.getPaymentInfo( ).getPaymentConstraints( )
								.supportsPaymentType( card.getPaymentType( )
										.getCardBrand( ) ) ) {
							CardBrand vtsCardBrand = CardBrand
									.fromValue( card.getPaymentType( )
											.getCardBrand( ) );
							if ( vtsCardBrand != null ) {
								unavailableMessage = activity
										.getString(
												R.string.com_pelvinex_checkout_rc_tv_merchant_not_support_card_brand_msg,
												vtsCardBrand.getLabel( ) );
							}
						}
						else if ( !CheckoutUtils.hasMatchingValue(
								session.getProfile( ),
								card.getBillingAddress( )
										.getCountryCode( ) ) ) {
							unavailableMessage = activity
									.getString(
											R.string.com_pelvinex_checkout_rc_tv_merchant_not_support_billing_msg,
											CountryCode.fromCode(
													card.getBillingAddress( ).getCountryCode( ) )
											.toString( ) );
						}
					}
					else if ( !CheckoutUtils.hasMatchingValue(
							session.getProfile( ),
							card.getBillingAddress( )
									.getCountryCode( ) ) ) {
						unavailableMessage = activity
								.getString(
										R.string.com_pelvinex_checkout_rc_tv_merchant_not_support_billing_msg,
										CountryCode.fromCode(
												card.getBillingAddress( ).getCountryCode( ) )
										.toString( ) );
					}
				}
				else if ( Boolean.TRUE.equals( card.getExpired( ) ) ) {
					unavailableMessage = activity
							.getResources( )
							.getString(
									R.string.com_pelvinex_checkout_tv_card_has_expired );
				}
				else if ( card.getVerificationStatus( ) == VerificationStatus.NOT_VERIFIED ) {
					unavailableMessage = activity
							.getResources( )
							.getString(
									R.string.com_pelvinex_checkout_rc_unverified_missing_info );
				}
				else if ( card.isThreeDSCheckFailed( ) ) {
					unavailableMessage = activity
							.getResources( )
							.getString(
									R.string.com_pelvinex_checkout_threeDS_fail_card_message );
					// Only the 3DS failure dims the art, to 20% opacity.
					cardArt.setAlpha( 0.2F );
				}

				if ( CheckoutUtils
						.isExpiryInFuture(
								card.getExpirationDate( ).getMonth( ),
								card.getExpirationDate( ).getYear( ) ) ) {
					// The icon is shown only when isExpiryInFuture returns true for the card's
					// month and year.
					expiryIcon.setVisibility( View.VISIBLE );
				}
				// The expiry text uses the month and a two-digit year, and is reused at the end of
				// the content description.
				String twoDigitYear = CheckoutUtils
						.toTwoDigitYear( card.getExpirationDate( ).getYear( ) );
				String fundingSelected = activity
						.getString(
								R.string.com_pelvinex_checkout_rc_expires_card,
								card.getExpirationDate( ).getMonth( ),
								twoDigitYear );
				expiry.setTextColor( activity
						.getResources( )
						.getColor(
								R.color.com_pelvinex_checkout_global_font_medium_grey ) );
				expiry.setText( fundingSelected );

				// May be replaced further down by the collapsed overlay if the card was collapsed
				// before.
				if ( !unavailableMessage.isEmpty( ) ) {
					notAcceptedLayout.setVisibility( View.VISIBLE );
					notAvailableLayout.setVisibility( View.GONE );
					notAccepted.setText( unavailableMessage );
				}

				String baseImgUrl = null;
				// Uses the first card art's base image name, and only when the list is non-empty
				// and its first entry is non-null.
				if ( card.getCardArts( ) != null && !card.getCardArts( ).getCardArt( ).isEmpty( )
						&& card.getCardArts( ).getCardArt( ).get( 0 ) != null ) {
					baseImgUrl = ( ( CardArt ) card.getCardArts( ).getCardArt( ).get( 0 ) ).getBaseImageFileName( );
				}

				final String cardArtUrl = baseImgUrl;
				if ( !TextUtils.isEmpty( cardArtUrl ) ) {
					decodeString( ( byte ) -ENCODED[ 67 ], ( byte ) ENCODED[ 6 ], ( byte ) ENCODED[ 20 ] );
					// The local copy lets the anonymous class capture the value. Calling run()
					// directly runs the load right away on the current thread, with the local art
					// used as both placeholder and error image.
					final int placeholder = cardRes;
					new Runnable( ) {
						@Override
						public void run( ) {
							ApiLibrary.INSTANCE
									.with( activity )
									.load( cardArtUrl )
									.placeholder( placeholder )
									.error( placeholder )
									.into( cardArt );
						}
					}.run( );
				}
				else {
					decodeString( ( byte ) ENCODED[ 6 ], ( byte ) ENCODED[ 68 ], ( short ) 38 );
					cardArt.setImageResource( cardRes );
				}

				String name;
				// The accessible name is the nickname if present, otherwise the brand's toString.
				if ( !TextUtils.isEmpty( card.getNickName( ) ) ) {
					name = card.getNickName( );
				}
				else {
					name = brand.toString( );
				}

				cardArt.setContentDescription( activity
						.getResources( )
						.getString(
								R.string.com_pelvinex_checkout_acc_card_ending_in,
								name, card.getLastFourDigits( ) )
						+ decodeString( ( byte ) ( stringSeed & 0x17 ), ( short ) 39, ( short ) 53 )
						+ fundingSelected );

				break;
			}
			default: {
				// The add-card page shows a background image, an accessible label and tagged views
				// in place of card details.
				cardArt.setImageResource( R.drawable.com_pelvinex_checkout_carousel_bkgnd );
				cardArt.setContentDescription( this.activity.getResources( ).getString( R.string.com_pelvinex_checkout_acc_add_a_card ) );

				view.setTag( decodeString( ( byte ) ENCODED[ 15 ], ( byte ) ( stringSeed & 0x17 ), ( byte ) ENCODED[ 6 ] ) );

				addCard.setVisibility( View.VISIBLE );
				addCard.setTag( decodeString( ( byte ) -ENCODED[ 38 ], ( byte ) ( stringSeed & 0x17 ), ( byte ) -ENCODED[ 3 ] ) );

				IntentCreateWrapper intentReq = session.getIntentCreate( );
				// The add icon gets the fragment's layout params only when at least one saved card
				// exists.
				if ( intentReq != null ) {
					List< SavedCard > cardList = intentReq.getCardList( );
					if ( ( cardList != null ) && ( cardList.size( ) > 0 ) ) {
						addCard.setLayoutParams( CardCarouselFragment.createCardLayoutParams( ) );
					}
				}

				cardNumber.setVisibility( View.GONE );
				expiry.setVisibility( View.GONE );

				break;
			}
		}

		// initialized is never reset here, so only the first page this adapter builds starts at
		// full size. Every later page, including ones rebuilt after a data change, starts at 0.75
		// scale.
		if ( !this.initialized ) {
			view.setScaleX( 1.0F );
			view.setScaleY( 1.0F );
			this.initialized = true;
		}
		else {
			view.setScaleX( 0.75F );
			view.setScaleY( 0.75F );
		}
		cardArt.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				// The last-position check is made again at click time against the current list.
				switch ( ( position == cards.size( ) - 1 ) ? 0 : 1 ) {
					case 1:
						// The in-progress flag blocks a second dialog from repeated taps, and it
						// is set only after the dialog is shown.
						if ( !CheckoutSession2.getInstance( )
								.isCardAddInProgress( ) ) {
							SavedCard card = ( SavedCard ) cards.get( position );

							ReviewAndContinueTrayActionsDialog reviewAndContinue = new ReviewAndContinueTrayActionsDialog( card, activity );
							reviewAndContinue.show( VisaActivity
									.getInstance( )
									.getSupportFragmentManager( ), TAG );
							CheckoutSession2.getInstance( ).setCardAddInProgress( true );
						}
						break;
					case 0:
						// In the fingerprint OAuth login state the add-card screen is tracked. In
						// any other state a false BooleanHolder is posted on the bus.
						if ( CheckoutSession2.getInstance( ).getAuthState( ) == CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_FP ) {
							AuthTracker.getInstance( ).track( new ModeHolder( Screen.ADD_CARD ) );
						}
						else {
							AppBus.bus
									.post( new BooleanHolder( false ) );
						}
						break;
				}
			}
		} );

		closeText.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View arg0 ) {
				// The close icon stays disabled until the open cycle finishes and slide-out
				// re-enables it.
				closeText.setEnabled( false );
				animateSlideIn( notAcceptedLayout, notAvailableLayout, true );
				( ( SavedCard ) cards.get( position ) )
						.setErrorMsgCollapsed( true );

			}
		} );

		openText.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View arg0 ) {

				// Mirror of close: the open icon is re-enabled only after a later close cycle
				// ends.
				openText.setEnabled( false );
				animateSlideIn( notAcceptedLayout, notAvailableLayout, false );
				( ( SavedCard ) cards.get( position ) )
						.setErrorMsgCollapsed( false );
			}
		} );

		// Restores the overlay the user collapsed earlier, because pages are rebuilt and the state
		// lives on the SavedCard.
		if ( ( ( SavedCard ) cards.get( position ) ).isErrorMsgCollapsed( ) ) {
			notAvailableLayout.setVisibility( View.VISIBLE );
			notAcceptedLayout.setVisibility( View.GONE );
		}

		// The returned view is the key object that isViewFromObject compares by identity.
		container.addView( view );
		return view;
	}

	@Override
	public boolean isViewFromObject( View view, Object object ) {
		// Matches only when the view is the same object, not just an equal one.
		switch ( ( view == object ) ? 0 : 1 ) {
			case 0:
				return true;
			default:
				return false;
		}

	}

	public final void clearActivity( ) {
		// After this call, page building and the listeners that read activity must not run.
		this.activity = null;
	}

	public final void animateSlideIn( final RelativeLayout notAcceptedLayout,
									  final RelativeLayout notAvailableLayout,
									  final boolean flag ) {
		// Moves the view from its own position down by its own height. The fill flags keep it at
		// the end point until the visibility swap.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1 );

		animation.setFillBefore( true );
		animation.setFillAfter( true );
		animation.setFillEnabled( true );
		// A true flag slides the not-accepted layout out over 500 ms. A false flag slides the
		// not-available layout out over 300 ms.
		switch ( ( flag ) ? 1 : 0 ) {
			case 0:
				animation.setDuration( 300 );
				notAvailableLayout.startAnimation( animation );
				break;
			case 1:
				animation.setDuration( 500 );
				notAcceptedLayout.startAnimation( animation );
				break;
		}

		animation.setAnimationListener( new Animation.AnimationListener( ) {
			@Override
			public void onAnimationStart( Animation animation ) {
			}

			@Override
			public void onAnimationRepeat( Animation animation ) {
			}

			@Override
			public void onAnimationEnd( Animation animation ) {
				// Swaps which layout is visible, then brings the newly visible one up with the
				// same flag.
				if ( flag ) {
					notAvailableLayout.setVisibility( View.VISIBLE );
					notAcceptedLayout.setVisibility( View.GONE );
					animateSlideOut( notAcceptedLayout, notAvailableLayout,
							flag );
				}
				else {
					notAcceptedLayout.setVisibility( View.VISIBLE );
					notAvailableLayout.setVisibility( View.GONE );
					animateSlideOut( notAcceptedLayout, notAvailableLayout,
							false );
				}
			}

		} );

	}

	public final void loadCards( ) {
		IntentCreateWrapper intentReq = session.getIntentCreate( );
		// Builds a new list on every call. For example, saved cards [A, B, C] become [C, B, A,
		// blank], and a null intent or a null list gives just [blank].
		this.cards = new ArrayList( );
		switch ( intentReq != null ? 0 : 1 ) {
			case 1:
				this.cards.add( new SavedCard( ) );
				break;
			default:
				List< SavedCard > cardList = intentReq.getCardList( );

				if ( ( cardList != null ) ) {
					this.cards.addAll( cardList );

					// Reverses only this adapter's copy, not the session's list.
					Collections.reverse( this.cards );

					this.cards.add( new SavedCard( ) );
				}
				else {
					this.cards.add( new SavedCard( ) );
				}
		}
	}

	public final void animateSlideOut( final RelativeLayout notAcceptedLayout,
									   final RelativeLayout notAvailableLayout,
									   final boolean flag ) {
		// Starts the view one own-height below its place and moves it up into position.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
				0 );
		animation.setFillBefore( true );
		animation.setFillAfter( true );
		animation.setFillEnabled( true );
		// Mirrors slide-in: a true flag moves the not-available layout over 300 ms, and a false
		// flag moves the not-accepted layout over 500 ms.
		switch ( ( flag ) ? 0 : 1 ) {
			case 0:
				animation.setDuration( 300 );
				notAvailableLayout.startAnimation( animation );
				break;
			case 1:
				animation.setDuration( 500 );
				notAcceptedLayout.startAnimation( animation );
				break;
		}
		animation.setAnimationListener( new Animation.AnimationListener( ) {
			@Override
			public void onAnimationStart( Animation animation ) {
			}

			@Override
			public void onAnimationRepeat( Animation animation ) {
			}

			@Override
			public void onAnimationEnd( Animation animation ) {
				if ( flag ) {
					notAcceptedLayout.setVisibility( View.GONE );
					notAvailableLayout.setVisibility( View.VISIBLE );
					// Re-enables the open icon inside the collapsed layout so the user can expand
					// again.
					notAvailableLayout
							.findViewById(
									R.id.com_pelvinex_checkout_iv_open )
							.setEnabled( true );

				}
				else {
					notAvailableLayout.setVisibility( View.GONE );
					notAcceptedLayout.setVisibility( View.VISIBLE );
					// Re-enables the close icon inside the message layout, ending the disable
					// started by a tap on the open icon.
					notAcceptedLayout
							.findViewById(
									R.id.com_pelvinex_checkout_iv_close )
							.setEnabled( true );

				}
			}
		} );
	}

}
