/*
 * Manages the wallet's saved cards through three remote calls: one creates a card, one updates a
 * card, and one deletes a card. Each call is answered by an anonymous Retrofit callback. Every
 * callback reads and changes the shared CheckoutSession2 singleton: the card list, the selected
 * card, the pending card and billing fields, and the intent id, persisting it where needed.
 * Results reach the screens only as events posted on EventBus, and also on AppBus after a
 * successful create or update, followed by analytics hits. setCardDetails makes no call; it only
 * fills the session's pending AccountCard from a scanned card.
 */
package com.pelvinex.internal;

import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.CardBase;
import com.pelvinex.checkout.model.walletservices.external.common.ExpirationDate;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.StringConstants;

import de.greenrobot.event.EventBus;

import io.card.payment.CreditCard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletApiManager extends CheckoutSupport {
   /**
    * Process-wide instance, created lazily by getInstance and dropped by reset.
    */
   private static WalletApiManager instance;
   /**
    * Byte table read by decodeString. Single entries of it are also used directly as arguments to
    * decodeString calls.
    */
   private static final byte[] encodedStrings = {8, 118, -93, 33, 35, -77, 79, 4, 5, -11, -67, 69, 0, 19, -12, 17, -81, 81, 5, -80,
         81, 1, 0, 15, -87, 81, 1, -7, -67, 69, 0, 19, -12, -66, 75, 7, -76, 78, -1, 12, 3, -82, 86, -10, -1, 11,
         -76, 86, -10, -1, -67, 85, -8, 7, -5, 7, -5, -67, 69, 0, 19, -12, -66, 81, 5, -80, 13, 24, 37, 2, -66, 75,
         12, -81, 85, -12, 9, -5, 0, 19, -13, 1, -20, 24, 82, 1, 6, -8, 13, -9, 8, 1, -76, 81, -7, -68, 70, 3, 9, -5,
         17, -13, 1, -66, 69, 0, 19, -12, -66, 15, -11, 35, 9, -5, 17, -9, 7, -5, -69, 82, -13, 26, -10, -6, 11, 8,
         -82, 75, 7, 7, 3, 0, 5, -6, -6, 11, 8, -82, 71, 11, -8, 7, 7, -5, -69, 75, 7, -76, 27, 3, 16, -82, 79, 4, 6,
         3, -82, 69, 0, 19, -12, -66, 75, 12, -81, 70, 3, 9, -5, 17, -13, 1, -66, 67, 15, -8, -66, 69, 0, 19, -12,
         -66, 81, 1, -76, 84, -7, 0, 3, 14, -82, 81, -7, -68, 75, 13, -82, 75, 12, -81, 80, -7, 20, -85, 85, -12, 9,
         -5, 0, 19, -13, 1, -66, 69, 0, 19, -12, 30, -3, 2, 10, -5, -67, 69, 0, 19, -12, -66, 70, 3, 9, -5, 17, -13,
         1, -54, -10, 69, 0, 19, -12, -66, 81, 1, -76, 78, -5, 3, 16, -82, 81, -7, -68, 75, 13, -82, 75, 12, -81, 80,
         -7, 20, -85, 85, -12, 9, -5, 0, 19, -13, 1, -66, 69, 0, 19, -12, 1, -12, -23, 13, 29, 10, 5, -5, 1, -66, 86,
         -3, -77, 55, -1, -4, -42, 71, 11, -9, 14, -9, 3, -67, 80, -3, -4, 10, 5, -11, 14, -6, -55, -10, 75, 0, 9, 3,
         5, -7, 7, -5, -55, 2, 47, 2, -1, 5, -68, -10, 43, 39, 10, -19, 13, -1, -3, -66, 69, 0, 19, -12, -66, 86, 7,
         -7, -9, -67, 85, -14, 0, 15, 2, -7, 1, -66, 72, 14, -1, 0, -75, 69, 0, 14, -6, 15, -15, -62, 3, 9, -5, 17,
         -13, -35, 69, 0, 19, -12, -66, -20, 24, 78, -1, 12, 3, -82, 85, -8, 19, -19, -67, 15, -11, 9, 9, -12, -67,
         82, -13, 19, 4};
   /**
    * Only read in this class, inside the argument arithmetic of decodeString calls; it is never
    * reassigned here.
    */
   private static int seedValue = 238;
   private static final String TAG = WalletApiManager.class.getSimpleName();


   // Rebuilds a string from the delta-encoded table above.
   private static String decodeString(short offset, short start, byte length) {
      byte[] source = encodedStrings;
      // The output length comes from the length argument: a length of 70 yields 9 bytes. A length
      // above 78 gives a negative size, and new byte[] then throws NegativeArraySizeException.
      int size = 79 - length;
      byte[] result = new byte[size];
      // The index is pre-incremented before each write, so the first delta is read from position
      // 389 - offset, not 388 - offset.
      int index = 388 - offset;
      int value = 101 - start;

      int position = 0;

      while(true) {
         ++index;
         // Each running value is narrowed to a byte, so sums outside -128..127 wrap around.
         result[position] = (byte)value;
         if(++position == size) {
            // The deprecated String(byte[], int) constructor uses 0 as the high byte, so each byte
            // becomes one char of the same low 8 bits. The result is interned, so equal results
            // share one String instance.
            return (new String(result, 0)).intern();
         }

         // Each later byte is the previous value plus the next table entry minus 2. The loop ends
         // only through the return above, after exactly size bytes.
         value = value + source[index] - 2;
      }
   }

   // URL-encodes the card nickname and wraps the card into a request for the current intent.
   private static CheckoutRequest buildAddCardRequest(AccountCard card, String billingAddressId) {
      CheckoutRequest request = new CheckoutRequest();
      // A null card or an empty nickname skips the encoding step, and the card is passed through
      // unchanged.
      if(card != null && !TextUtils.isEmpty(card.getNickName())) {
         try {
            // The card's own nickname is overwritten in place. It is URL-encoded with the charset
            // name rebuilt by decodeString, and then every occurrence of one rebuilt substring in
            // the encoded text is replaced by another.
            card.setNickName(URLEncoder.encode(card.getNickName(), decodeString((short)113, (byte)encodedStrings[150], (byte)(seedValue & 0x15b)))
                  .replace(decodeString((short)278, (short)58, (byte)encodedStrings[37]),
                        decodeString((short)278, (byte)encodedStrings[11], (byte)encodedStrings[37])));
         } catch(UnsupportedEncodingException e) {
            // If the encoding throws, the nickname keeps the value it had before the try.
            decodeString((short)109, (byte)(encodedStrings[217] + 1), (byte)(seedValue & 0x37));
         }
      }

      request.setPaymentInstrument(card);
      // Requires the session to hold a wallet whose session object is non-null, because every
      // getter in the chain is dereferenced. The intent id is copied into the request here, so
      // later changes to the session's intent id do not affect this request.
      request.setIntentId(CheckoutSession2.getInstance().getWallet().getSession().getIntentId());
      request.setBillingAddressId(billingAddressId);
      return request;
   }

   public static WalletApiManager getInstance() {
      // Not synchronized. The instance is created on the first call and the same object is
      // returned until reset() clears the field.
      if(instance == null) {
         instance = new WalletApiManager();
      }

      return instance;
   }

   /**
    * Shows the add-card screen for the page, its data and the flag.
    */
   public static void selectCard(String first, String second, boolean flag) {
      // Only opens the screen; no session state is touched here.
      showFragment(AddCardFragment.newInstance(first, second, flag));
   }

   public static void setCardDetails(CreditCard card) {
      // Reuses the pending card already in the session so that details from earlier steps are
      // kept. A new AccountCard is created only when none is pending.
      AccountCard paymentCard = CheckoutSession2.getInstance().getPaymentCard();
      if(paymentCard == null) {
         paymentCard = new AccountCard();
      }

      // An empty scanned number leaves any earlier account number in place rather than clearing
      // it.
      if(!TextUtils.isEmpty(card.cardNumber)) {
         paymentCard.setAccountNumber(card.cardNumber);
      }

      // Expiry is copied only when the scanned card reports it valid; otherwise the expiration
      // date is left as it was.
      if(card.isExpiryValid()) {
         ExpirationDate expirationDate = new ExpirationDate();
         String month;
         // Months 1 to 9 get a fixed prefix built by decodeString, so month 3 becomes that prefix
         // followed by "3". Months 10 to 12 are written as plain digits.
         if(card.expiryMonth < 10) {
            month = decodeString((short)(seedValue + 3), (short)53, (byte)encodedStrings[37]) + Integer.toString(card.expiryMonth);
         } else {
            month = Integer.toString(card.expiryMonth);
         }

         expirationDate.setMonth(month);
         expirationDate.setYear(Integer.toString(card.expiryYear));
         paymentCard.setExpirationDate(expirationDate);
      }

      PaymentType paymentType = new PaymentType();
      CardBrand cardType = CardBrand.fromName(card.getCardType().name);
      // An unrecognised brand returns here, before the payment type, the CVV and setPaymentCard at
      // the end. A newly created card is therefore never stored in the session in that case.
      if(cardType == CardBrand.INVALID) {
         short offset = (short)encodedStrings[11];
         byte start = (byte)(seedValue & 0x30);
         decodeString(offset, start, (byte)(start + 2));
         return;
      }

      paymentType.setCardBrand(cardType.name());
      paymentCard.setPaymentType(paymentType);
      // An empty CVV leaves any earlier CVV untouched.
      if(!TextUtils.isEmpty(card.cvv)) {
         paymentCard.setCvv(card.cvv);
      }

      // The session stores this card as the pending payment card.
      CheckoutSession2.getInstance().setPaymentCard(paymentCard);
   }

   /**
    * Sends an update for the existing instrument identified by card.getId(). A null card sends
    * nothing; instead it posts an empty MessageContainer right away.
    */
   public final void addCardToWallet(SavedCard card, String billingAddressId) {
      if(card == null) {
         EventBus.getDefault().post(new MessageContainer());
      } else {
         // Only the editable fields are copied into a CardBase, which becomes the request body.
         // The account number is not copied.
         CardBase paymentInstrument = new CardBase();
         paymentInstrument.setCvv(card.getCvv());
         paymentInstrument.setExpirationDate(card.getExpirationDate());
         paymentInstrument.setDefault(card.getDefault());
         paymentInstrument.setNameOnCard(card.getNameOnCard());
         paymentInstrument.setNickName(card.getNickName());
         paymentInstrument.setComboProcessMethodChanged(card.isComboProcessMethodChanged());
         paymentInstrument.setPaymentType(card.getPaymentType());
         CheckoutRequestV2 request = new CheckoutRequestV2();
         // As in buildAddCardRequest, the wallet and its session object must be non-null.
         request.setIntentId(CheckoutSession2.getInstance().getWallet().getSession().getIntentId());
         request.setPaymentInstrument(paymentInstrument);
         request.setBillingAddressId(billingAddressId);
         // The request refers to the billing address by id only, so any new billing address in the
         // request is cleared.
         request.clearNewBillingAddress();
         HeaderCaptureCallback callback = new HeaderCaptureCallback() {
            private static final byte[] addCardStrings = {4, -99, 31, -40, -19, -14, 3, 1, 1, -5, 14, 69, -83, -1, 19, -19, -1,
                  2, 83, -77, -6, 12, 71, -13, 13, 30, -48, -17, -24, 12, 8, -9, -6, 84, -41, -37, -5, -1, 2, -3,
                  8, 8, -9, -6, 84, 22, -22, -51, -34, 18, 0, -2, -14, 0, 83, -50, -19, -14, 3, 1, 1, -5, 14, 69,
                  22, -44, 0, 4, 80, -50, -19, -14, 3, 1, 1, -5, 14, 69, -35, -44, 11, -1, 69, -26, 26, -22, -42,
                  -9, 4, 1, 46, -82, 13, -14, 3, 1, 1, -5, 14, 69, 22, -60, -27, -8, -3, -9, 3, 13, 69, 22, 0};
            private static int addCardSeed = 81;

            @Override
            public final void success(Object result, Response response) {
               // A successful response is expected to carry a PaymentInstrumentHolder; any other
               // type fails this cast.
               PaymentInstrumentHolder holder = (PaymentInstrumentHolder)result;
               super.success(holder, response);
               CheckoutSession2 session = CheckoutSession2.getInstance();
               byte offset = (byte)(addCardStrings[80] - 1);
               byte length = (byte)addCardStrings[50];
               decodeAddCardString(offset, length, (byte)(length | 0x15)).intern();
               SavedCard savedCard = holder.getPaymentInstrument();
               // A success response without an instrument is treated as a failure. It posts an
               // empty MessageContainer and the same analytics hits that the failure path sends.
               if(savedCard == null) {
                  ResponseStatus status = holder.getResponseStatus();
                  if(status != null && status.getMessage() != null) {
                     decodeAddCardString((byte)addCardStrings[50], (byte)addCardStrings[14], (byte)addCardStrings[50]).intern();
                  }

                  EventBus.getDefault().post(new MessageContainer());
                  AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.ADD_CARD, AnalyticsAction.START);
                  AnalyticsTracker2.sendTimingHit(null, WalletApiManager.getErrorCode(holder), WalletApiManager.getErrorDescription(holder), WalletApiManager.getErrorMessage(holder), AnalyticsEvents.AuthType.ADD_CARD.getValue());
               } else {
                  // The returned card replaces the wallet entry with the same id, becomes the
                  // selected card, and the pending add-card fields are cleared before the session
                  // is persisted.
                  WalletApiManager.replaceSavedCard(savedCard, session);
                  session.setCardSelection(true, savedCard);
                  CheckoutSession2 resetSession = CheckoutSession2.getInstance();
                  resetSession.setBillingAddress((Address2)null);
                  resetSession.setPendingAddressId((String)null);
                  resetSession.setPaymentCard((AccountCard)null);
                  resetSession.setCardNumber((String)null);
                  CheckoutSession2.getInstance().persist();
                  Object event;
                  // Which event is posted depends on the flow. The no-response flow gets an
                  // EmptyResponse. Every other flow gets a SessionModel, preceded by a
                  // WalletChangedEvent. The chosen event goes to both AppBus and EventBus.
                  if(session.isNoResponseFlow()) {
                     event = new EmptyResponse();
                  } else {
                     event = new SessionModel();
                     EventBus.getDefault().post(new WalletChangedEvent());
                  }

                  AppBus.bus.post(event);
                  EventBus.getDefault().post(event);
                  AnalyticsTracker2.sendAppHit(AnalyticsEvents.AuthType.ADD_CARD, AnalyticsAction.START);
               }
            }

            // Rebuilds a string from this callback's delta-encoded table.
            private static String decodeAddCardString(int offset, byte length, int start) {
               byte[] source = addCardStrings;
               // Output length is 41 - length. The first byte is 82 - 2 * offset, and reading
               // starts at table position start + 4.
               int size = 41 - length;
               byte[] result = new byte[size];
               int value = 82 - offset * 2;
               int index = start + 4;
               int position = 0;

               while(true) {
                  result[position++] = (byte)value;
                  if(position == size) {
                     return new String(result, 0);
                  }

                  // Unlike decodeString, each later byte subtracts the table entry, with no extra
                  // constant.
                  value -= source[index];
                  index++;
               }
            }

            @Override
            public final void failure(RetrofitError e) {
               super.failure(e);
               ServiceResponse errorBody = WalletApiManager.parseErrorBody(e);
               MessageContainer message = new MessageContainer();
               // When no error body can be parsed, only a generic message is posted. This early
               // return skips CardErrorEvent and analytics.
               if(errorBody == null) {
                  message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_generic));
                  EventBus.getDefault().post(message);
                  return;
               }

               PaymentInstrumentHolder holder = (PaymentInstrumentHolder)e.getBodyAs(PaymentInstrumentHolder.class);
               decodeAddCardString(36, (byte)addCardStrings[10], (byte)addCardSeed).intern();
               // Posted for every failure that has a parsed error body, before the specific
               // message is chosen.
               EventBus.getDefault().post(new CardErrorEvent());
               if(holder == null || holder.getResponseStatus() == null) {
                  message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_generic));
               } else if(holder.getResponseStatus().getStatus() == 403) {
                  message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_forbidden));
               } else if(holder.getResponseStatus().getStatus() == 412) {
                  message.setText(holder.getResponseStatus().getCode());
                  if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_20)) {
                     message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_different_address));
                  } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_21)) {
                     message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_one_or_more_different_card));
                  } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_22)) {
                     message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_different_card_and_different_address));
                  } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_23)) {
                     message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_different_card));
                  } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_24)) {
                     message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_cannot_accept_different_card));
                  } else {
                     message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_incorrect_details));
                  }
               } else {
                  byte offset = (byte)-addCardStrings[9];
                  byte length = (byte)(offset << 2);
                  decodeAddCardString(offset, length, (byte)(length | 0x29)).intern();
                  message.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_generic));
               }

               // The message is posted once, after exactly one branch has set it. The holder may
               // be null here, and it is passed to the error helpers for the timing hit.
               EventBus.getDefault().post(message);
               AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.ADD_CARD, AnalyticsAction.START);
               AnalyticsTracker2.sendTimingHit(AnalyticsEvents.TimingType.PAYMENT, WalletApiManager.getErrorCode(holder), WalletApiManager.getErrorDescription(holder), WalletApiManager.getErrorMessage(holder), AnalyticsEvents.AuthType.ADD_CARD.getValue());
            }
         };
         // Asynchronous. The callback above runs when the service answers, so nothing after this
         // line can rely on the wallet having been updated.
         ApiLibrary.INSTANCE.getWalletServicesApi().updatePaymentInstrument(card.getId(), VisaLibrary.getInstance().getMerchantApiKey(), ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), request, callback);
      }

   }

   // Appends a newly added card to the wallet, clearing the other defaults when it is the default one.
   static CheckoutSession2 addSavedCard(SavedCard card, CheckoutSession2 session) {
      // Without a wallet or a card list, the card is dropped and the session is returned
      // untouched.
      if(session.getWallet() == null || session.getWallet().getCards() == null) {
         return session;
      }

      List<SavedCard> cards = session.getWallet().getCards();
      // When the added card is flagged default, every existing card is set to false first, so the
      // new card ends up as the only one flagged true. A null default flag leaves the others as
      // they are.
      if(card.getDefault() != null && card.getDefault().booleanValue()) {
         for(int i = 0; i < cards.size(); i++) {
            cards.get(i).setDefault(Boolean.valueOf(false));
         }
      }

      // The card is appended at the end. No check is made for an existing card with the same id.
      session.getWallet().getCards().add(card);
      return session;
   }

   // Replaces the wallet card with the same id, clearing the other defaults when the new one is the default.
   static CheckoutSession2 replaceSavedCard(SavedCard card, CheckoutSession2 session) {
      String id = card.getId();
      // No null check: a missing wallet or card list throws, unlike in addSavedCard.
      List<SavedCard> cards = session.getWallet().getCards();
      for(int i = 0; i < cards.size(); i++) {
         // Defaults are cleared on each entry before the id test. The matching entry is then
         // overwritten by the new card, which keeps its own true flag.
         if(card.getDefault() != null && card.getDefault().booleanValue()) {
            cards.get(i).setDefault(Boolean.valueOf(false));
         }

         // Every entry with a matching id is replaced. If none matches, the list keeps its cards
         // and only the default flags may have changed.
         if(cards.get(i).getId().equals(id)) {
            session.getWallet().getCards().set(i, card);
         }
      }

      return session;
   }

   // Picks the card to select after the card at the given position has been removed.
   static void selectCardAfterRemoval(int index) {
      CheckoutSession2 session = CheckoutSession2.getInstance();
      List<SavedCard> cards = session.getWallet().getCards();
      int size = cards.size();
      short offset = (short)(encodedStrings[121] - 1);
      byte start = (byte)encodedStrings[3];
      decodeString(offset, start, (byte)(start | 0x14));
      decodeString((short)307, (byte)encodedStrings[11], (byte)49);
      // An empty list clears the selection.
      if(size <= 0) {
         decodeString((short)385, (byte)-encodedStrings[278], (byte)encodedStrings[12]);
         session.setCardSelection(false, (SavedCard)null);
         return;
      }

      // An index still inside the list selects the card that moved into that slot, the one after
      // the removed card. Example: from 3 cards, removing index 0 leaves size 2, so the former
      // second card at index 0 is selected.
      if(index >= 0 && index < size) {
         decodeString((short)(seedValue & 0x3bd), (byte)encodedStrings[67], (byte)encodedStrings[13]);
         session.setCardSelection(true, cards.get(index));
         return;
      }

      // When the removed card was last, the index equals the new size, and the new last card is
      // selected. Example: from 3 cards, removing index 2 leaves size 2, so cards.get(1) is
      // selected.
      if(index > 0 && index == size) {
         decodeString((short)(seedValue + 3), (byte)(encodedStrings[121] - 1), (byte)encodedStrings[76]);
         session.setCardSelection(true, cards.get(size - 1));
         return;
      }

      // A negative index, or index 0 with a non-empty list that the first case did not match,
      // clears the selection.
      short fallbackOffset = (short)encodedStrings[12];
      decodeString(fallbackOffset, (byte)fallbackOffset, (byte)encodedStrings[96]);
      session.setCardSelection(false, (SavedCard)null);
   }

   /**
    * Asks the service to delete card.getId(). The local list changes only after a successful
    * answer, inside the callback.
    */
   public final void deleteCard(VisaActivity activity, SavedCard card) {
      byte start = (byte)encodedStrings[3];
      decodeString((short)278, start, (byte)(start | 8));
      HeaderCaptureCallback callback = new HeaderCaptureCallback() {
         private static final byte[] deleteCardStrings = {127, 45, 73, -120, -29, 49, 18, 25, -11, -7, 10, 7, -83, 42, 38, 6, 2, -1,
               4, -7, -7, 10, 7, -83, -21, 23, 52, 35, -17, 1, 3, 15, 1, -82, 51, 20, 15, -2, 0, 0, 6, -13, -68,
               -21, 23, 43, 10, -3, 0, -45, 83, -12, 15, -2, 0, 0, 6, -13, -68, -21, 23, 39, 28, 9, 4, 10, -2, -12,
               -68, -21, 1};

         @Override
         public final void success(Object result, Response response) {
            ServiceResponse serviceResponse = (ServiceResponse)result;
            super.success(serviceResponse, response);
            byte seed = (byte)deleteCardStrings[29];
            decodeDeleteCardString(seed, seed, seed).intern();
            // A success body that carries a response status is treated as a failure. The card
            // stays in the list, and the same ResponseWrapper event is posted as in failure().
            if(serviceResponse.getResponseStatus() != null) {
               EventBus.getDefault().post(new ResponseWrapper(card));
               AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.DELETE_CARD, AnalyticsAction.DELETE);
               AnalyticsTracker2.sendTimingHit(null, WalletApiManager.getErrorCode(serviceResponse), WalletApiManager.getErrorDescription(serviceResponse), WalletApiManager.getErrorMessage(serviceResponse), AnalyticsEvents.AuthType.DELETE_CARD.getValue());
            } else {
               // Both the selection test and the index lookup must run before the card is removed
               // and the selection is moved. After that point, the selected card and the card's
               // index are no longer the ones that were deleted.
               boolean wasSelected = CheckoutSession2.getInstance().getSelectedCard() != null
                     && TextUtils.equals(card.getId(), CheckoutSession2.getInstance().getSelectedCard().getId());
               CheckoutSession2 session = CheckoutSession2.getInstance();
               int index = session.indexOfCard(card);
               // remove(Object) relies on how SavedCard defines equality to find the entry.
               session.getWallet().getCards().remove(card);
               WalletApiManager.selectCardAfterRemoval(index);
               // Card art caches are cleared and the session is persisted only when the deleted
               // card was the selected one.
               if(wasSelected) {
                  CardArtCache.clearCache(activity);
                  CardArtCache.clearDefaultCache(activity);
                  CheckoutSession2.getInstance().persist();
               }

               // A refresh is requested once no card remains.
               if(CheckoutUtils.isNullOrEmpty(session.getWallet().getCards())) {
                  session.setRefreshRequired(true);
               }

               // Posted after the list and the selection have been updated, so listeners see the
               // new state.
               EventBus.getDefault().post(new WalletDataEvent(card));
               AnalyticsTracker2.sendAppHit(AnalyticsEvents.AuthType.DELETE_CARD, AnalyticsAction.DELETE);
            }
         }

         // Rebuilds a string from this callback's delta-encoded table.
         private static String decodeDeleteCardString(int offset, byte length, int start) {
            byte[] source = deleteCardStrings;
            // Output length is 13 * length + 28. Reading starts at table position 44 - 40 *
            // offset, and the first byte is 52 * start + 10.
            int size = length * 13 + 28;
            byte[] result = new byte[size];
            int index = 44 - offset * 40;
            int value = start * 52 + 10;
            int position = 0;

            while(true) {
               result[position++] = (byte)value;
               if(position == size) {
                  return new String(result, 0);
               }

               byte delta = source[index];
               index++;
               // Each later byte is the previous value plus the delta minus 1.
               value = value + delta - 1;
            }
         }

         @Override
         public final void failure(RetrofitError e) {
            super.failure(e);
            // Analytics are sent only when an error body can be parsed. The error helpers receive
            // the holder, which may be null.
            if(WalletApiManager.parseErrorBody(e) != null) {
               byte seed = (byte)deleteCardStrings[38];
               decodeDeleteCardString(seed, seed, seed).intern();
               e.getMessage();
               PaymentInstrumentHolder holder = (PaymentInstrumentHolder)e.getBodyAs(PaymentInstrumentHolder.class);
               AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.DELETE_CARD, AnalyticsAction.DELETE);
               AnalyticsTracker2.sendTimingHit(AnalyticsEvents.TimingType.PAYMENT, WalletApiManager.getErrorCode(holder), WalletApiManager.getErrorDescription(holder), WalletApiManager.getErrorMessage(holder), AnalyticsEvents.AuthType.DELETE_CARD.getValue());
            }

            // Posted on every failure, whether or not a body was parsed, so listeners always learn
            // that this card was not deleted.
            EventBus.getDefault().post(new ResponseWrapper(card));
         }
      };
      ApiLibrary.INSTANCE.getWalletServicesApi().deletePaymentInstrument(card.getId(), VisaLibrary.getInstance().getMerchantApiKey(), ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), callback);
   }

   public final void updateCardDetails(AccountCard card, String billingAddressId) {
      // Builds the create request, whose nickname is encoded in place. The session must hold a
      // wallet for the intent id lookup.
      CheckoutRequest request = buildAddCardRequest(card, billingAddressId);
      HeaderCaptureCallback callback = new HeaderCaptureCallback() {

         @Override
         public final void success(Object result, Response response) {
            PaymentInstrumentHolder holder = (PaymentInstrumentHolder)result;
            super.success(holder, response);
            // Both callback paths clear the session's intent id. The request already holds its own
            // copy.
            CheckoutSession2.getInstance().setIntentId((String)null);
            CheckoutSession2 session = CheckoutSession2.getInstance();
            SavedCard savedCard = holder.getPaymentInstrument();
            if(savedCard != null) {
               // The new card is appended to the wallet. If it is the default, the older defaults
               // are cleared, and the new card becomes the selected one.
               WalletApiManager.addSavedCard(savedCard, session);
               session.setCardSelection(true, savedCard);
               CheckoutSession2 resetSession = CheckoutSession2.getInstance();
               resetSession.setBillingAddress((Address2)null);
               resetSession.setPendingAddressId((String)null);
               resetSession.setPaymentCard((AccountCard)null);
               resetSession.setCardNumber((String)null);
               CheckoutSession2.getInstance().persist();
               // EmptyResponseV2 is the fallback. The legacy flow is checked first and wins over
               // the no-response flow when both are set.
               Object event = new EmptyResponseV2();
               if(session.isLegacyFlow()) {
                  event = new EmptyResponseV1();
               } else if(session.isNoResponseFlow()) {
                  event = new EmptyResponse();
               }

               AppBus.bus.post(event);
               EventBus.getDefault().post(event);
               RequestDispatcher.getInstance();
               RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep()
                     .withCategory(AnalyticsBuilder.ConfigCategory.SESSION).withFlag(AnalyticsBuilder.ConfigFlag.ENABLED)
                     .withLevel(AnalyticsBuilder.ConfigLevel.DEFAULT).withAction(AnalyticsAction.SUBMIT)));
               // Logs the card-added event with the new card's id and an empty extra value.
               AppConfig2.getInstance().log(AppConfig2.LogEvent.CARD_ADDED, savedCard.getId(), "");
               AnalyticsTracker2.sendAppHit(AnalyticsEvents.AuthType.UPDATE_CARD, AnalyticsAction.UPDATE);
            } else {
               // A success without an instrument posts an error only when a response status is
               // present; otherwise nothing is posted. Analytics are sent in both cases.
               if(holder.getResponseStatus() != null) {
                  DefaultWalletContext errorEvent = new DefaultWalletContext();
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_error_add_pi_failed));
                  EventBus.getDefault().post(errorEvent);
               }

               AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.UPDATE_CARD, AnalyticsAction.UPDATE);
               AnalyticsTracker2.sendTimingHit(null, WalletApiManager.getErrorCode(holder), WalletApiManager.getErrorDescription(holder), WalletApiManager.getErrorMessage(holder), AnalyticsEvents.AuthType.UPDATE_CARD.getValue());
            }
         }

         @Override
         public final void failure(RetrofitError e) {
            super.failure(e);
            CheckoutSession2.getInstance().setIntentId((String)null);
            ServiceResponse errorBody = WalletApiManager.parseErrorBody(e);
            DefaultWalletContext errorEvent = new DefaultWalletContext();
            // With no parsed body, the generic text is posted and the method returns before
            // analytics.
            if(errorBody == null) {
               errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
               EventBus.getDefault().post(errorEvent);
               return;
            }

            PaymentInstrumentHolder holder = (PaymentInstrumentHolder)e.getBodyAs(PaymentInstrumentHolder.class);
            // This create path maps statuses differently from the update path in addCardToWallet.
            // Here 400 means incorrect details, 403 means unable to add, 409 means the card is
            // already added, and 412 uses the same code table as the update path but without
            // storing the code as text.
            if(holder == null || holder.getResponseStatus() == null) {
               errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
            } else if(holder.getResponseStatus().getStatus() == 400) {
               errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_incorrect_details));
            } else if(holder.getResponseStatus().getStatus() == 412) {
               if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_20)) {
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_different_address));
               } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_21)) {
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_one_or_more_different_card));
               } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_22)) {
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_different_card_and_different_address));
               } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_23)) {
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_different_card));
               } else if(holder.getResponseStatus().getCode().equalsIgnoreCase(StringConstants.STRING_24)) {
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_cannot_accept_different_card));
               } else {
                  errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_incorrect_details));
               }
            } else if(holder.getResponseStatus().getStatus() == 403) {
               errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_unable_to_add));
            } else if(holder.getResponseStatus().getStatus() == 409) {
               errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_pi_error_card_already_added));
            } else if(holder.getResponseStatus().getStatus() == 423) {
               // A locked account ends the session instead of showing an error.
               ErrorDisplay.getInstance().endSession(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_pi_error_account_locked));
               return;
            } else {
               // Any other status shows the generic something-went-wrong text.
               errorEvent.setMessage(VisaActivity.getVisaActivityContext().getResources().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
            }

            // This point is reached on every branch except status 423 and a missing error body.
            EventBus.getDefault().post(errorEvent);
            AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.UPDATE_CARD, AnalyticsAction.UPDATE);
            AnalyticsTracker2.sendTimingHit(AnalyticsEvents.TimingType.PAYMENT, WalletApiManager.getErrorCode(holder), WalletApiManager.getErrorDescription(holder), WalletApiManager.getErrorMessage(holder), AnalyticsEvents.AuthType.UPDATE_CARD.getValue());
         }

      };
      // Creates a new instrument, so no card id is sent. The list and the selection change only
      // inside the callback.
      ApiLibrary.INSTANCE.getWalletServicesApi().createPaymentInstrument(VisaLibrary.getInstance().getMerchantApiKey(), ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), request, callback);
   }


   /**
    * Drops the shared instance, so the next call works on a fresh one.
    */
   public static void reset() {
      instance = null;
   }
}
