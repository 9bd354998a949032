/*
 * Declares wallet, consumer-account, OAuth, marketing and metadata HTTP endpoints for a Retrofit
 * RestAdapter to implement. Every method returns void and takes a Callback last, so each call runs
 * asynchronously and reports through that callback. Static @Headers values are merged with
 * per-call @Header arguments, and every method sends an X-CORRELATION-ID header. Wallet resource
 * calls also add an X-THMID header and an apikey query parameter.
 */
package com.pelvinex.internal;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

public interface WalletServicesApi {
    /**
     * Only this method and postCampaignEvent declare the JSON Content-Type statically.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/marketing/v1/marketing/campaign")
    void postCampaign(@Header("X-CORRELATION-ID") String correlationId, @Body CampaignRequest request, Callback<ServiceResponse> callback);

    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v2/logout")
    void logout(@Header("X-CORRELATION-ID") String correlationId, @Body SessionEndEvent body, Callback<ResponseStatus> callback);

    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v1/renewal")
    void renewSession(@Header("X-CORRELATION-ID") String correlationId, @Body EmptyTokenEvent tokenEvent, Callback<ResponseStatus> callback);

    /**
     * ARMGUID is a literal path segment, not a {} placeholder, so Retrofit sends it exactly as
     * written here and in the other account paths.
     */
    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v1/account/ARMGUID/resetPassword")
    void resetPassword(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body PasswordChange request, Callback<AuthResponse> callback);

    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v1/account/ARMGUID")
    void updateAccount(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body EnrollmentRequest request, Callback<DeviceIdentifier> callback);

    /**
     * Only this call and lostPassword send the x-sdk-version header.
     */
    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v1/account/forgotPassword/verifyToken")
    void verifyForgotPasswordToken(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("x-sdk-version") String sdkVersion, @Body ActivationRequest request, Callback<AuthResponse> callback);

    /**
     * campaignGuid fills {campaign_guid} and is URL-encoded by Retrofit; User-Agent is passed per
     * call instead of being left to the HTTP client.
     */
    @POST("/marketing/v1/marketing/campaign/{campaign_guid}/events")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    void postCampaignEvent(@Path("campaign_guid") String campaignGuid, @Header("X-CORRELATION-ID") String correlationId, @Header("User-Agent") String userAgent, @Body CampaignEventData event, Callback<ServiceResponse> callback);

    /**
     * encodeName = false leaves the query name unencoded; the key value itself is still encoded by
     * default.
     */
    @Headers({"Accept: application/json"})
    @POST("/wallet-services-web/xo/account/ARMGUID/intent")
    void createCheckoutIntent(@Query(value = "apikey", encodeName = false) String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body CheckoutRequest3 request, Callback<PaymentIntent> callback);

    @Headers({"Accept: application/json"})
    @POST("/wallet-services-web/pi/account/ARMGUID/paymentinstrument")
    void createPaymentInstrument(@Query(value = "apikey", encodeName = false) String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body CheckoutRequest request, Callback<PaymentInstrumentHolder> callback);

    /**
     * Renewal pairs the caller-supplied Authorization value with the dfpSessionId header rather
     * than the THM id.
     */
    @Headers({"Accept: application/json"})
    @POST("/apps/vxo-mobile/oauth2/token/renewal")
    void renewOauthToken(@Header("dfpSessionId") String dfpSessionId, @Header("X-CORRELATION-ID") String correlationId, @Header("Authorization") String authorization, @Body TokenRequestBody request, Callback<AuthResponse> callback);

    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v1/lostPassword")
    void lostPassword(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("x-sdk-version") String sdkVersion, @Body LoginSession request, Callback<PasswordResetToken> callback);

    /**
     * verify2fa and verify2faWithDevice post to the same path but differ in headers, body type and
     * the response type delivered to the callback.
     */
    @Headers({"Accept: application/json"})
    @POST("/apps/vxo-mobile/oauth2/token/2fa")
    void verify2fa(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("Authorization") String authorization, @Body OtpRequest request, Callback<TokenInfo> callback);

    @Headers({"Accept: application/json"})
    @POST("/apps/vxo-mobile/oauth2/token/2fa")
    void verify2faWithDevice(@Header("dfpSessionId") String dfpSessionId, @Header("X-CORRELATION-ID") String correlationId, @Header("deviceID") String deviceId, @Header("Authorization") String authorization, @Body AnswerRequest request, Callback<TermsStatusResponse> callback);

    /**
     * RATE_LIMITED_HDR is supplied per call, here and on updateAddress and lookupUserName.
     */
    @Headers({"Accept: application/json"})
    @POST("/wallet-services-web/account/ARMGUID/address")
    void addAddress(@Query(value = "apikey", encodeName = false) String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("RATE_LIMITED_HDR") String rateLimitedHdr, @Body CheckoutRequest2 request, Callback<AddressResult> callback);

    @Headers({"Accept: application/json"})
    @PUT("/wallet-services-web/xo/intent/{id}")
    void updateCheckoutIntent(@Path("id") String id, @Query(value = "apikey", encodeName = false) String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body ThreeDSVerificationRequest request, Callback<PaymentAuthenticationResult> callback);

    /**
     * Terms acceptance goes under the same oauth2/token path family and sends deviceID and
     * Authorization along with dfpSessionId.
     */
    @Headers({"Accept: application/json"})
    @POST("/apps/vxo-mobile/oauth2/token/tnc")
    void oauthTokenTnc(@Header("dfpSessionId") String dfpSessionId, @Header("X-CORRELATION-ID") String correlationId, @Header("deviceID") String deviceId, @Header("Authorization") String authorization, @Body ServiceTermsRequest request, Callback<AccessTokenResponse> callback);

    @Headers({"Accept: application/json"})
    @PUT("/wallet-services-web/pi/account/ARMGUID/paymentinstrument/{id}")
    void updatePaymentInstrument(@Path("id") String id, @Query(value = "apikey", encodeName = false) String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body CheckoutRequestV2 request, Callback<PaymentInstrumentHolder> callback);

    /**
     * Here the merchant key travels as an X-MERCHANT-API-KEY header, not as an apikey query
     * parameter.
     */
    @Headers({"Accept: application/json"})
    @POST("/consumer-api/v1/lookupUserName")
    void lookupUserName(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("RATE_LIMITED_HDR") String rateLimitedHdr, @Header("X-MERCHANT-API-KEY") String merchantApiKey, @Body SessionInfo request, Callback<LookupStatusHolder> callback);

    @Headers({"Accept: application/json"})
    @PUT("/wallet-services-web/account/ARMGUID/address/{id}")
    void updateAddress(@Path("id") String id, @Query(value = "apikey", encodeName = false) String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("RATE_LIMITED_HDR") String rateLimitedHdr, @Body CheckoutRequest2 request, Callback<AddressResult> callback);

    @DELETE("/wallet-services-web/account/ARMGUID/address/{id}")
    @Headers({"Accept: application/json"})
    void deleteAddress(@Path("id") String id, @Query("apikey") String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body Callback<ServiceResponse> callback);

    @FormUrlEncoded
    @POST("/apps/vxo-mobile/oauth2/token")
    void oauthToken(@Header("dfpSessionId") String dfpSessionId, @Header("X-CORRELATION-ID") String correlationId, @Header("deviceID") String deviceId, @FieldMap Map<String, String> request, Callback<AuthResponse> callback);

    /**
     * country and lang fill the two path segments and are URL-encoded by Retrofit.
     */
    @GET("/consumer-api/v1/termsAndConditions/service/vme/country/{country}/language/{lang}")
    @Headers({"Accept: application/json"})
    void getTermsAndConditions(@Header("X-CORRELATION-ID") String correlationId, @Path("country") String country, @Path("lang") String lang, Callback<TermsContainer> callback);

    @FormUrlEncoded
    @POST("/apps/vxo-mobile/oauth2/token")
    @Headers({"Accept: application/json"})
    void oauthTokenForm(@Header("dfpSessionId") String dfpSessionId, @Header("X-CORRELATION-ID") String correlationId, @FieldMap Map<String, String> request, Callback<AuthResponse> callback);

    /**
     * Card bin metadata is requested with only the api key and the correlation id.
     */
    @GET("/cardMetadataSvc/cardBins")
    @Headers({"Accept: application/json"})
    void getCardBins(@Query(value = "apikey", encodeName = false) String apiKey, @Header("X-CORRELATION-ID") String correlationId, Callback<CardBinsResponse> callback);

    @Headers({"Accept: application/json"})
    @POST("/logging/logEvent")
    void logEvent(@Header("X-CORRELATION-ID") String correlationId, @Body Map<String, String> body, Callback<ResponseStatus> callback);

    /**
     * The trailing slash is part of the relative path and is kept in the request URL.
     */
    @GET("/mobile-sdk-version/")
    @Headers({"Accept: application/json"})
    void getMobileSdkVersion(@Header("X-CORRELATION-ID") String correlationId, Callback<AndroidHolder> callback);

    @DELETE("/wallet-services-web/xo/intent/{id}")
    @Headers({"Accept: application/json"})
    void deleteCheckoutIntent(@Path("id") String id, @Query("apikey") String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body Callback<ServiceResponse> callback);

    @FormUrlEncoded
    @POST("/apps/vxo-mobile/oauth2/token/2fa/challenge")
    @Headers({"Accept: application/json"})
    void verify2faChallenge(@Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Header("Authorization") String authorization, @FieldMap Map<String, String> request, Callback<ChallengeResponse> callback);

    /**
     * The query names here are apiKey, with a capital K, and profileName; the other calls use
     * apikey.
     */
    @GET("/wallet-services-web/merchant")
    @Headers({"Accept: application/json"})
    void getMerchant(@Query("apiKey") String apiKey, @Query("profileName") String profileName, @Header("X-CORRELATION-ID") String correlationId, Callback<MerchantStatusResponse> callback);

    @DELETE("/wallet-services-web/pi/account/ARMGUID/paymentinstrument/{id}")
    @Headers({"Accept: application/json"})
    void deletePaymentInstrument(@Path("id") String id, @Query("apikey") String apiKey, @Header("X-THMID") String thmId, @Header("X-CORRELATION-ID") String correlationId, @Body Callback<ServiceResponse> callback);

    /**
     * postal_code and country are both sent as query parameters, with no api key or THM id.
     */
    @GET("/metadata-services/addressLookup/addresses")
    @Headers({"Accept: application/json"})
    void lookupAddresses(@Query("postal_code") String postalCode, @Query("country") String country, @Header("X-CORRELATION-ID") String correlationId, Callback<AddressList> callback);
}
