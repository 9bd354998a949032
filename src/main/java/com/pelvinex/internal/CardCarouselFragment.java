/*
 * Drives a horizontal ViewPager of saved cards on the review screen and reports to its host
 * whether the shown page may be used to continue. onCreateView reads the card list from
 * CheckoutSession2 and finds the pager in the activity's own layout rather than inflating one. It
 * then attaches an adapter, a page transformer and this fragment as the page listener, and sets
 * the carousel height. Page selection maps a page index onto the list in reverse, stores the card
 * in selectedCard and calls onEnabledChanged on the host. Scroll callbacks and the transformer
 * rescale and fade the children by matching each child's id to a page position. newInstance or
 * onCreate must set the callbacks before onCreateView runs, and onCreate sets the static margin
 * that createCardLayoutParams reads.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CheckoutUtils;

import java.util.Iterator;
import java.util.List;

public class CardCarouselFragment extends BaseCheckoutFragment implements ViewPager.OnPageChangeListener {
    private static int counterA;
    private static int counterB;
    private ViewPager cardCarousel;
    private CardCarouselAdapter cardAdapter;
    /**
     * Host given to the adapter; set together with carouselCallback, to the same object, by
     * newInstance or onCreate.
     */
    private ResultCallback cardHost;
    /**
     * Receives every enabled or disabled decision; onCreateView, refreshCardState and
     * onCardChanged call it without a null check.
     */
    private BooleanCallback carouselCallback;
    /**
     * Page i shows cards.get(size - 1 - i), and page size is the tile with no card.
     */
    private List<SavedCard> cards;
    private int currentPage;
    /**
     * Null while the pager shows the tile past the last card, or when there is no list.
     */
    private SavedCard selectedCard;
    private static final byte[] encodedTable;
    private static final String tag;
    /**
     * Static, so it is shared by all instances and stays 0 until the first onCreate sets it.
     */
    private static int cardMarginPx;
    /**
     * True when assertions are off for this class, which makes the null-child checks in the page
     * loops do nothing.
     */
    private static boolean assertionsDisabled;

    static {
        counterA = 0;
        counterB = 1;
        encodedTable = new byte[]{4, -99, 31, -40, 44, 6, -9, -8, -68, 78, 1, 5, -84, 76, 3, -14, 3, -68, 86, -13, -4, 18, -87,
                84, 2, -53, 35, 0, -68, 73, 5, -78, 86, -13, -4, 18, -7, -15, 6, -2, 13, -82, -3, 10, 1, -15, 9, -9, 13,
                -82, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 47, 31, -40, 47, -7, -10, 5, 5, -7, -20, 28, 6, -3, -15, 2,
                -34, 37, -7, 13, -7, -2, -25, 29, 10, 1, -15, 9, -9, 13, -82, 6, -6, 47, 31, -43, 30, 17, -3, 6, -2,
                -14, 7, -25, 16, 15, -3, -3, 0, -7, -1, -24, 29, 10, 1, -15, 9, -9, 13, 49, -1, -43, 47, -13, -4, 19,
                -15, -15, 19, -4, 18, 35, 0, -34, 51, -1, 0, -5, -1, -24, 19, -4, 18, -14, 7, -7, -2, 17, -15, -1, -68,
                80, -1, 4, -10, 11, -11, 6, -1, -52, -26};
        boolean disabled = false;
        if(!CardCarouselFragment.class.desiredAssertionStatus()) {
            int step = counterA + 21;
            counterB = step % 128;
            disabled = true;
        }

        assertionsDisabled = disabled;
        // Returned by getPageTitle.
        tag = CardCarouselFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DisplayMetrics metrics = VisaActivity.getInstance().getResources().getDisplayMetrics();
        float dp = 15.0F;
        // 15 dp rounded to pixels: density 2.0 gives (int)(30 + 0.5) = 30, and density 1.5 gives
        // (int)(22.5 + 0.5) = 23.
        cardMarginPx = (int)(dp * metrics.density + 0.5F);
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (a rotation), it is the carousel of the review screen that holds it, as
        // newInstance makes it, until that screen puts up a new one.
        if (this.carouselCallback == null) {
            // Throws ClassCastException if the parent is not a ReviewAndContinueFragment.
            ReviewAndContinueFragment review = (ReviewAndContinueFragment) getParentFragment();
            this.cardHost = review;
            this.carouselCallback = review;
            // The parent keeps this instance in its field so it can reach the carousel, for
            // example to call refreshCards or getSelectedCard.
            review.cardCarouselFragment = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        byte b1 = (byte)(encodedTable[2] + 1);
        byte b2 = (byte)(-encodedTable[25]);
        byte b3 = (byte)(encodedTable[40] - 1);
        decodeString(b1, b2, b3);
        this.getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_carousel_item_width_px);
        // Half the screen width, e.g. 1080 px gives 540. It is used below as a negative page
        // margin, so neighbouring pages overlap the current one.
        int phoneSpacePx = (int)(0.5D * CheckoutUtils.getScreenWidth(this.getActivity()));
        this.cardCarousel = null;
        CheckoutSession2 cacheManager = CheckoutSession2.getInstance();
        IntentCreateWrapper intentCreateWrapper = cacheManager.getIntentCreateWrapper();
        // With no wrapper, cards keeps its earlier value, which is null on a fresh instance.
        if(intentCreateWrapper != null) {
            this.cards = intentCreateWrapper.getCardList();
        }

        this.cardAdapter = new CardCarouselAdapter(VisaActivity.getInstance(), this.cardHost);
        // The pager is looked up in the activity's view tree. If it is absent, null is returned
        // before the height is set or any selection is made.
        this.cardCarousel = (ViewPager)VisaActivity.getInstance().findViewById(R.id.com_pelvinex_checkout_vp_card_carousel_container);
        if(this.cardCarousel == null) {
            return null;
        }

        // Drops page views left over from an earlier onCreateView before the new adapter is
        // attached.
        this.cardCarousel.removeAllViews();
        this.cardCarousel.setAdapter(this.cardAdapter);
        CarouselPageTransformer transformer = new CarouselPageTransformer();
        this.cardCarousel.setPageTransformer(false, transformer);
        this.cardCarousel.setPageMargin(-phoneSpacePx);
        // This listener is what turns page changes into selection and enabled-state updates.
        this.cardCarousel.setOnPageChangeListener(this);
        boolean useShowCombo = false;
        if(this.cards != null) {
            int step = counterA + 55;
            counterB = step % 128;
            // A single card with a combo set is enough to pick the taller height.
            Iterator<SavedCard> iterator = this.cards.iterator();

            while(iterator.hasNext()) {
                if(iterator.next().isComboCardSet()) {
                    useShowCombo = true;
                    break;
                }
            }
        }

        // Combo cards need a taller carousel
        float cardHeight;
        if(useShowCombo) {
            int step = counterA + 25;
            counterB = step % 128;
            cardHeight = 200.0F;
        } else {
            cardHeight = 170.0F;
        }

        // -1 is MATCH_PARENT width. The height in dp is converted to pixels, e.g. 200 dp at
        // density 2 gives 400 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int)CheckoutUtils.dpToPx(this.getContext(), cardHeight));
        this.cardCarousel.setLayoutParams(layoutParams);
        // With no list, no page is selected and the enabled state is left as it was.
        if(this.cards == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        int cardCount = this.cards.size();
        // The default is the last page, which under the reverse mapping shows cards.get(0). For
        // example, 3 cards with no stored index open on page 2.
        final int currentIndex = cacheManager.hasSelectedIndex()?cacheManager.getSelectedIndex():cardCount - 1;
        // Keeps every card page alive, so the child loops in the scroll and select callbacks see
        // all of them.
        this.cardCarousel.setOffscreenPageLimit(cardCount);
        if(cardCount > 0) {
            // Runs with whatever selectedCard holds from before; onPageSelected below evaluates it
            // again for the chosen page.
            this.refreshCardState();
            // Runs 100 ms later. The null check covers onDestroy having cleared the field in the
            // meantime.
            this.cardCarousel.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if(CardCarouselFragment.this.cardCarousel != null) {
                        CardCarouselFragment.this.cardCarousel.setCurrentItem(currentIndex);
                    }

                }
            }, 100L);
            // Called directly so selectedCard and the enabled state are set right away, without
            // waiting for the delayed scroll.
            this.onPageSelected(currentIndex);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // An empty card list leaves nothing selectable.
        this.carouselCallback.onEnabledChanged(false);
        int step = counterB + 77;
        counterA = step % 128;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Callers pass 3 when a card is selected and 17 for the tile with no card. Any value other
     * than 3 centres the add icon (rule 13, CENTER_IN_PARENT). A value of 3 centres it vertically
     * (rule 15) with the left margin cardMarginPx.
     */
    private void layoutAddButton(int center) {
        try {
            byte keyByte = (byte)(encodedTable[2] + 1);
            String addTag = decodeString(keyByte, (byte)(keyByte | 18), (byte)encodedTable[5]);
            // If no view carries the tag, cardView is null and the resulting exception is caught
            // below, leaving the icon's layout unchanged.
            RelativeLayout cardView = (RelativeLayout)this.cardCarousel.findViewWithTag(addTag);
            ImageView addCard = (ImageView)cardView.findViewById(R.id.com_pelvinex_checkout_iv_card_carousel_add);
            RelativeLayout.LayoutParams params;
            if(center != 3) {
                params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(13);
                addCard.setLayoutParams(params);
            } else {
                int step = counterB + 109;
                counterA = step % 128;
                params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(15);
                params.setMargins(cardMarginPx, 0, 0, 0);
                addCard.setLayoutParams(params);
            }
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            byte b1 = (byte)encodedTable[124];
            byte b2 = (byte)(encodedTable[118] - 1);
            byte b3 = (byte)(-encodedTable[59]);
            String prefix = decodeString(b1, b2, b3);
            message.append(prefix).append(e.getCause());
        }

    }

    /**
     * Combo states C and A require isComboCardSet, otherwise the host is disabled. Every other
     * case is enabled only when isVerifiedCard passes. A null selectedCard skips the combo check,
     * so the result then rests on isVerifiedCard(null).
     */
    public final void refreshCardState() {
        SavedCard card = this.selectedCard;
        if(card != null) {
            int step = counterB + 71;
            counterA = step % 128;
            boolean comboType = card.getCombinationCard() == CardState.C;
            if(!comboType && card.getCombinationCard() == CardState.A) {
                step = counterA + 101;
                counterB = step % 128;
                comboType = true;
            }

            if(comboType && !card.isComboCardSet()) {
                this.carouselCallback.onEnabledChanged(false);
                return;
            }
        }

        if(CheckoutUtils.isVerifiedCard(card)) {
            this.carouselCallback.onEnabledChanged(true);
            return;
        }

        int step = counterA + 81;
        counterB = step % 128;
        this.carouselCallback.onEnabledChanged(false);
    }

    /**
     * A null argument fails the first instanceof check and throws, and so does a parent that lacks
     * either callback interface. Both failures throw the same message.
     */
    public static CardCarouselFragment newInstance(ReviewAndContinueFragment title) throws IllegalArgumentException {
        CardCarouselFragment fragment = new CardCarouselFragment();
        if(title instanceof ResultCallback) {
            if(title instanceof BooleanCallback) {
                fragment.cardHost = (ResultCallback) title;
                fragment.carouselCallback = (BooleanCallback) title;
                fragment.setArguments(new Bundle());
                return fragment;
            } else {
                throw new IllegalArgumentException(decodeString((byte)encodedTable[27], (byte)encodedTable[52], (byte)(encodedTable[133] - 1)));
            }
        } else {
            throw new IllegalArgumentException(decodeString((byte)encodedTable[27], (byte)encodedTable[52], (byte)(encodedTable[133] - 1)));
        }
    }

    /**
     * The same side layout that layoutAddButton uses for value 3. The margin is 0 if no instance
     * has run onCreate yet.
     */
    public static RelativeLayout.LayoutParams createCardLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(15);
        params.setMargins(cardMarginPx, 0, 0, 0);
        return params;
    }

    /**
     * Pages at or beyond the list size, and any page when there is no list, clear the selection,
     * disable the host and centre the add icon. For example, with 3 cards, page 3 is the tile with
     * no card and page 0 selects cards.get(2).
     */
    private void onCardChanged(int currentPageIndex) {
        byte b1 = (byte)encodedTable[82];
        byte b2 = (byte)encodedTable[27];
        byte b3 = (byte)b2;
        decodeString(b1, b2, b3);
        if(this.cards != null) {
            int step = counterA + 91;
            counterB = step % 128;
            if(currentPageIndex >= this.cards.size()) {
                this.selectedCard = null;
                this.carouselCallback.onEnabledChanged(false);
                this.layoutAddButton(17);
                return;
            }
        } else {
            this.selectedCard = null;
            this.carouselCallback.onEnabledChanged(false);
            this.layoutAddButton(17);
            return;
        }

        // Cards are shown in reverse order of the list
        this.selectedCard = this.cards.get(this.cards.size() - 1 - currentPageIndex);
        // Only verified cards enable the host here; refreshCardState, which runs after this in
        // onPageSelected, can still disable it for combo cards.
        if(!CheckoutUtils.isVerifiedCard(this.selectedCard)) {
            this.carouselCallback.onEnabledChanged(false);
        } else {
            this.carouselCallback.onEnabledChanged(true);
            int step = counterB + 37;
            counterA = step % 128;
        }

        this.layoutAddButton(3);
    }

    public static void warmUp() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the delayed setCurrentItem in onCreateView does nothing after destruction.
        this.cardCarousel = null;
        if(this.cardAdapter != null) {
            int step = counterB + 95;
            counterA = step % 128;
            // Lets the adapter release its activity reference.
            this.cardAdapter.clearActivity();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(this.cardCarousel != null) {
            int step = counterA + 103;
            counterB = step % 128;

            // Children are matched by id against page positions. The page at position shrinks from
            // 1.0 to 0.75 as positionOffset goes from 0 to 1, and its neighbours at position ± 1
            // grow from 0.75 to 1.0. For example, an offset of 0.4 gives 0.9 and 0.85.
            for(int index = 0; index < this.cardCarousel.getChildCount(); ++index) {
                step = counterA + 59;
                counterB = step % 128;
                RelativeLayout current = (RelativeLayout)this.cardCarousel.getChildAt(index);
                if(!assertionsDisabled && current == null) {
                    throw new AssertionError();
                }

                int currentId = current.getId();
                // The matching child then fails both neighbour tests below and reaches continue,
                // so only the shrink applies to it.
                if(currentId == position) {
                    step = counterB + 25;
                    counterA = step % 128;
                    current.setSelected(true);
                    current.setScaleX(1.0F - positionOffset / 4.0F);
                    current.setScaleY(1.0F - positionOffset / 4.0F);
                }

                if(currentId != position + 1) {
                    step = counterA + 55;
                    counterB = step % 128;
                    if(currentId != position - 1) {
                        continue;
                    }
                }

                current.setScaleX(positionOffset / 4.0F + 0.75F);
                current.setScaleY(positionOffset / 4.0F + 0.75F);
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so refreshCards can replay the selection for the same page.
        this.currentPage = position;
        this.onCardChanged(position);
        // Must follow onCardChanged, because it reads the selectedCard just set and may override
        // the enabled state for combo cards.
        this.refreshCardState();

        // Only the matching child is marked selected here. Every other child is unselected.
        for(int i = 0; i < this.cardCarousel.getChildCount(); ++i) {
            RelativeLayout current = (RelativeLayout)this.cardCarousel.getChildAt(i);
            if(!assertionsDisabled && current == null) {
                throw new AssertionError();
            }

            current.setSelected(current.getId() == position);
        }

    }

    /**
     * The selection is recomputed from the cards field read in onCreateView before the adapter
     * reloads its own data; this method does not reread that field.
     */
    public final void refreshCards() {
        this.onCardChanged(this.currentPage);
        this.cardAdapter.loadCards();
        this.cardAdapter.notifyDataSetChanged();
    }

    public final SavedCard getSelectedCard() {
        return this.selectedCard;
    }

    @Override
    public final void onSubmit() {
    }

    @Override
    public final String getPageTitle() {
        return tag;
    }

    // Rebuilds a string by summing successive deltas from the encoded table
    private static String decodeString(short length, byte seed, short startIndex) {
        int length1 = 77 - length * 2;
        byte[] table = encodedTable;
        byte[] decoded = new byte[length1];
        int localCounter = 115 - seed;
        int startIndex1 = 142 - startIndex * 2;
        int offsetIndex = 0;
        decoded[offsetIndex] = (byte)localCounter;

        while(++offsetIndex != length1) {
            byte nextChar = table[startIndex1];
            int step = counterB + 97;
            counterA = step % 128;
            ++startIndex1;
            localCounter += nextChar;
            step = counterA + 87;
            counterB = step % 128;
            decoded[offsetIndex] = (byte)localCounter;
        }

        return (new String(decoded, 0)).intern();
    }

    /**
     * Ignores its page and position arguments and, on every call, walks all pager children,
     * matching each child's id against the current item.
     */
    public final class CarouselPageTransformer implements ViewPager.PageTransformer {
        private static int transformCounter;
        private static int transformFlag;
        private static final byte[] transformTable;
        private static boolean transformAssertionsDisabled;
        /**
         * Outer fragment whose pager the transformer walks. It must not be null when transformPage
         * runs.
         */
        private CardCarouselFragment owner = CardCarouselFragment.this;

        static {
            transformCounter = 0;
            transformFlag = 1;
            transformTable = new byte[]{43, -121, -100, -88, 6, 6, 6, 4, -11, 19, 11, -7, 15, 9, 1, -23, 23, 12, 4};
            if(!CardCarouselFragment.class.desiredAssertionStatus()) {
                int step = transformFlag + 91;
                transformCounter = step % 128;
                transformAssertionsDisabled = true;
            } else {
                int step = transformCounter + 21;
                transformFlag = step % 128;
                transformAssertionsDisabled = false;
            }
        }

        @Override
        public final void transformPage(View page, float position) {
            byte b1 = (byte)(transformTable[14] - 1);
            byte b2 = (byte)transformTable[14];
            decodeTransformString(b1, b2, (byte)(b2 - 1)).intern();
            byte b3 = (byte)transformTable[14];
            decodeTransformString(b3, (byte)(b3 - 1), (byte)transformTable[14]).intern();

            // Only the current card is fully opaque
            for(int i = 0; i < this.owner.cardCarousel.getChildCount(); ++i) {
                RelativeLayout child = (RelativeLayout)this.owner.cardCarousel.getChildAt(i);
                if(!transformAssertionsDisabled && child == null) {
                    throw new AssertionError();
                }

                if(child.getId() == this.owner.cardCarousel.getCurrentItem()) {
                    int step = transformFlag + 51;
                    transformCounter = step % 128;
                    child.setAlpha(1.0F);
                } else {
                    // Every non-current child is drawn at 60% opacity.
                    child.setAlpha(0.6F);
                }
            }

        }

        /**
         * The output length is 13 - 9 * length bytes, and the first byte is 116 - 70 * seed. Each
         * later byte adds the next table entry minus 6, reading from index 3 * startIndex + 4.
         */
        private static String decodeTransformString(int seed, int startIndex, byte length) {
            int length1 = 13 - length * 9;
            byte[] table = transformTable;
            byte[] decoded = new byte[length1];
            int localCounter = 116 - seed * 70;
            int startIndex1 = startIndex * 3 + 4;
            int offsetIndex = 0;
            decoded[offsetIndex] = (byte)localCounter;

            while(++offsetIndex != length1) {
                byte nextChar = table[startIndex1];
                ++startIndex1;
                localCounter = localCounter + nextChar - 6;
                int step = transformFlag + 91;
                transformCounter = step % 128;
                decoded[offsetIndex] = (byte)localCounter;
            }

            // The high byte is 0, so each char is the unsigned value of its byte.
            return new String(decoded, 0);
        }
    }
}
