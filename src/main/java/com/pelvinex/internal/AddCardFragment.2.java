package com.pelvinex.internal;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

import de.greenrobot.event.EventBus;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for entering a card or confirming a saved one. The mode comes from cardBrandLabel, which
 * must be non-null before onCreateView and onResume compare it.
 */
public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {

   // Counters stepped by the class's branch selection
   static int flowState = 0;
   static int flowSeed = 1;

   public static final String TAG = AddCardFragment.class.getCanonicalName();
   static final String SIMPLE_NAME = AddCardFragment.class.getSimpleName();
   String cardBrandLabel;
   private VisaActivity activity;
   private TextView titleView;
   ClearableEditText cardNumberField;
   private EditText cvvField;
   private String callerId;
   private String selectedCardId;
   private View contentView;
   boolean cardSaved;
   private RelativeLayout animationContainer;
   private TextView labelText;
   private TextView expiryOutputLabel;
   private List<CardType> cardBrands;
   private boolean dirty;
   CheckoutSession2 presenter;
   private boolean cardTypeKnown;
   private CardType cardType;
   private boolean showStartAlert;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      decodeString((byte) scrambledTable[61], (short) 418, (byte) scrambledTable[15]);

      // Decide whether the first card of the wallet is to be used
      boolean useFirstCard = false;
      // The wallet scan runs only when dirty or cardTypeKnown is set and isValid() fails. It then
      // asks whether any wallet card is active.
      if ((dirty || cardTypeKnown) && !isValid()) {
         boolean cardFound = isValid();
         if (!cardFound) {
            Iterator<SavedCard> iterator = presenter.getWallet().getCards().iterator();
            while (iterator.hasNext()) {
               if (iterator.next().isActive()) {
                  cardFound = true;
                  break;
               }
            }
         }
         useFirstCard = cardFound;
      }
      if (useFirstCard) {
         cardBrandLabel = decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]);
         // The loop found an active card, so the list is not empty and get(0) cannot fail. The id
         // taken is the first card's, which need not be the active one.
         selectedCardId = ((SavedCard) presenter.getWallet().getCards().get(0)).getId();
      }

      ScreenState state;
      // Screen mode follows the label alone, including a label set just above.
      if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
         state = ScreenState.EXISTING_CARD;
      } else {
         state = ScreenState.NEW_CARD;
      }
      pageState = state;
      submitSelectedCard();
      contentView = inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_payment_method, container, false);
      bindViews(contentView);
      updateCardIcons();
      bindListeners();
      VisaActivity.getInstance().showNavLeftActionIcon(true);
      VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

      if (CheckoutSession2.getInstance()
              .isPasswordChanged()) {
         CheckoutUtils.showWithAnimation(getActivity(), R.anim.com_pelvinex_checkout_slide_in_to_out,
                 animationContainer, labelText,
                 getActivity().getResources()
                              .getString(R.string.com_pelvinex_checkout_rc_password_change_success));
         // The flag is cleared after the message is shown, so the success message appears only
         // once.
         CheckoutSession2.getInstance().setPasswordChanged(false);
      }
      // The super result is discarded; the view inflated here is returned instead.
      super.onCreateView(inflater, container, savedInstanceState);
      return contentView;
   }

   @Override
   public void onResume() {
      decodeString((byte) scrambledTable[61], (short) 552, (byte) scrambledTable[12]);
      super.onResume();

      // onResume runs on every return to the screen, and EventBus rejects registering the same
      // subscriber twice.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault()
                 .register(this);
      }
      if (cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193])) ||
              cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
         String nickname = CheckoutSession2.getInstance()
                 .getSavedNickname();
         if (!TextUtils.isEmpty(nickname)) {
            onCardAdded(nickname);
         }
      }
      setLoading(false);
      validateForm();
      // The title is copied from titleView, which is bound in onCreateView before any onResume.
      getActivity().setTitle(titleView.getText());
      if (cardBrandLabel.equals(
              decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
         getActivity().getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
         if (getSelectedCard() != null) {
            AnalyticsTracker.track(activity, AnalyticsTracker.ActionMapper.map(getSelectedCard()),
                    AnalyticsTracker.Category.CARD_FORM.getName());
         }
      }
      if (cardBrandLabel.equals(
              decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
         // An existing card only needs its CVV, so focus is announced there. A new card starts at
         // the card number field.
         cvvField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
      } else if (cardBrandLabel.equals(
              decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
         cardNumberField.requestFocus();
         cardNumberField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
      }
      updateFormState();
      syncPermissionState();
   }

   @Override
   public void onStart() {
      decodeString((byte) scrambledTable[61], (short) 490, (byte) scrambledTable[128]);
      super.onStart();
      // The alert is shown only when both flags are set.
      if (showStartAlert && cardTypeKnown) {
         StartAlertListener listener = new StartAlertListener(this);
         VisaActivity.getInstance().showAlertDialog(activity, 98766143, null, listener);
      }
   }
}
