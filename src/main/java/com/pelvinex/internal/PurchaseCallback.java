/*
 * Retrofit callback for a card-bins request, extending HeaderCaptureCallback so the parent handles
 * each success and failure first. On success the first returned bin is stored on the checkout
 * session. On failure a server-problem message is shown through the add-card fragment, but only
 * when the error body parses to a ServiceResponse that carries a response status. Exceptions in
 * either path are caught and not rethrown, so the caller never sees them.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PurchaseCallback extends HeaderCaptureCallback<CardBinsResponse> {

    /**
     * Shared table read by decodeString. Each call takes its start value, length and read position
     * from arguments, and several of those arguments are themselves entries of this table.
     */
    private static final byte[] ENCODED_BYTES = {17, -109, -86, -47, -45, 0, 3, -3, 82, -48, -17, -17, -1, 10, -5, 7, 71, -82, 13,
            -15, 2, 9, 4, -17, 17, 34, -30, -17, 14, 34, -39, -5, 33, -24, -15, 19, -3, 3, -19, 19, 30, -30, -11, 0, 76,
            -38, -27, -8, -3, -9, 3, 13, 69, -50, -19, -14, 3, 1, 1, -5, 14, -40, 5, -8, -3, -9, 3, 13, 19, -19, -14, 3,
            1, 1, -5, 14, 43, 26, -82, 13, -15, 2, 9, 4, -17, 17, 34, -30, -17, 14, 34, -39, -5, 33, -24, -15, 19, -3,
            3, -19, 19, 30, -30, -11, 0, 13, -15, 2, 9, 4, -17, 17, 34, -30, -17, 14, 34, -39, -5, 33, -24, -15, 19, -3,
            3, -19, 19, 30, -30, -11, 0, 76, -38, -27, -8, -3, 7, 1, 68, -26, 26, -45, 0, 3, -3, 82, -80, 15, -17, -1,
            10, -5, 7, 71, -82, 13, -15, 2, 9, 4, -17, 17, 34, -30, -17, 14, 34, -39, -5, 33, -24, -15, 19, -3, 3, -19,
            19, 30, -30, -11, 0, 76, -26, 26, -45, 0, 3, -3, 82, -48, -17, -17, -1, 10, -5, 7, 71, -82, 13, -15, 2, 9,
            4, -17, 17, 34, -30, -17, 14, 34, -39, -5, 33, -24, -15, 19, -3, 3, -19, 19, 30, -30, -11, 0, 76, -29, 29,
            -49, 1, 27, -34, 18, 0, -2, -14, 0, 57, 26, -82, 13, -15, 2, 9, 4, -17, 17, 34, -30, -17, 14, 34, -39, -5,
            33, -24, -15, 19, -3, 3, -19, 19, 30, -30, -11, 0, 64, 12, -51, -33, 19, -19, -1, 2, 57, 26};

    private AddCardFragment outer;

    PurchaseCallback(AddCardFragment addCardFragment) {
        super();
        this.outer = addCardFragment;
    }

    /**
     * super.success runs before any session update, so the parent's handling happens even when
     * storing the bin fails.
     */
    @Override
    public final void success(CardBinsResponse cardBinsResponse, Response response) {
        super.success(cardBinsResponse, response);
        try {
            String tag = AddCardFragment.SIMPLE_NAME;
            String message = decodeString(ENCODED_BYTES[5], ENCODED_BYTES[21], (short) 33 + 189);

            response.getStatus();

            // get(0) throws on an empty list, and a null response or bins list throws as well. In
            // each case the catch below absorbs it and setEloBins is not called.
            CheckoutSession2.getSession().setEloBins(cardBinsResponse.getCardBins().get(0));
        } catch (Exception e) {
            String tag = AddCardFragment.SIMPLE_NAME;

            String message = decodeString(ENCODED_BYTES[15], ENCODED_BYTES[28], (short) 51 + 128);

            String errorMessage = e.getMessage();
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);


        String tag = AddCardFragment.SIMPLE_NAME;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodeString((short) (61 - 9), (byte) (ENByte & 61), (short) 93 + 7));
        stringBuilder.append(retrofitError);

        try {
            // A body that cannot be converted makes getBodyAs throw; the catch below absorbs that,
            // and no message is shown.
            ServiceResponse body = ((ServiceResponse)retrofitError.getBodyAs(ServiceResponse.class));
            ResponseStatus responseStatus = body != null ? body.getResponseStatus() : null;

            // A null body or a body without a response status shows nothing to the user.
            if(responseStatus != null) {
                String statusTag = AddCardFragment.SIMPLE_NAME;

                String message = decodeString(ENCODED_BYTES[5], ENCODED_BYTES[18], ENCODED_BYTES[236] - 1);

                this.outer.showError(this.outer.getString(R.string.com_pelvinex_checkout_dialog_server_problem));
            } else {
                String statusTag = AddCardFragment.SIMPLE_NAME;

                String message = decodeString(ENCODED_BYTES[15], ENCODED_BYTES[5], ENCODED_BYTES[12]);

            }
        } catch (Exception e) {
            String errorTag = AddCardFragment.SIMPLE_NAME;
            String message = decodeString(ENCODED_BYTES[15], ENCODED_BYTES[28], 36 + 100);

            String errorMessage = e.getMessage();
        }
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(short s, int j, int i) {
        // Writes the start value s + 62 first, then walks the table one entry at a time from index
        // i + 5, subtracting each entry from the running value. length is 58 - j, and each byte
        // becomes the char of the same unsigned value.
        byte[] source = ENCODED_BYTES;
        int length = 58 - j;
        byte[] bytes = new byte[length];
        int value = s + 62;
        int index = i + 4;
        int pos = 0;

        while (true) {
            index++;
            bytes[pos] = (byte) value;
            pos++;
            if (pos == length) {
                return new String(bytes, 0).intern();
            }
            value -= source[index];
        }
    }

    /**
     * Mutable static read only in failure, where it is masked with 61 to give decodeString's
     * length argument.
     */
    private static int ENByte = 215;

}
