package br.eti.faces.ingresso.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import br.eti.faces.ingresso.model.Discount;
import br.eti.faces.ingresso.service.DiscountService;
import br.eti.faces.ingresso.service.body.DiscountBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The wallet stand-in on the SDK's services host, outside Robolectric: sign-in refusal, payment answer, discount. */
public class WalletStandInTest {
    static final String WALLET = "https://sandbox.checkout.example";

    static JsonObject call(String method, String path, String type, String body, String token, int expected) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(WALLET + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        assertEquals(expected, c.getResponseCode());
        try (InputStream in = expected < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static JsonObject signIn(String password, int expected) throws Exception {
        return call("POST", "/apps/vxo-mobile/oauth2/token", "application/x-www-form-urlencoded",
                "grant_type=password&username=cliente%40tickets.example&password=" + password, null, expected);
    }

    @Test
    public void wrongPasswordIsRefusedWithAServiceResponseStatus() throws Exception {
        JsonObject status = signIn("errada", 401).getAsJsonObject("responseStatus");
        assertEquals(401, status.get("status").getAsInt());
        assertEquals("INVALID_CREDENTIALS", status.get("code").getAsString());
    }

    @Test
    public void paymentCarriesTheChosenCardAndEarnsTheTicketDiscount() throws Exception {
        JsonObject auth = signIn("carteira123", 200);
        assertEquals("SUCCESS", auth.get("status").getAsString());
        String token = auth.get("access_token").getAsString();
        assertEquals("ACTIVE", call("GET", "/wallet-services-web/merchant?apiKey=KEY&profileName=SYS", null, null, null, 200)
                .get("merchantStatus").getAsString());
        JsonObject intent = call("POST", "/wallet-services-web/xo/account/ARMGUID/intent?apikey=KEY", "application/json",
                "{\"total\":\"64.00\",\"currencyCode\":\"BRL\",\"merchantConfig\":{\"paymentConstraints\":{\"paymentTypes\":"
                        + "{\"paymentType\":[{\"cardBrand\":\"VISA\"}]}}}}", token, 200);
        JsonObject card = intent.getAsJsonArray("paymentInstrument").get(0).getAsJsonObject();
        assertEquals(1, intent.getAsJsonArray("paymentInstrument").size());
        assertEquals("VISA", card.getAsJsonObject("paymentType").get("cardBrand").getAsString());

        JsonObject paid = call("PUT", "/wallet-services-web/xo/intent/" + intent.get("intentId").getAsString() + "?apikey=KEY", "application/json",
                "{\"paymentInstrumentId\":\"" + card.get("id").getAsString() + "\",\"isThreeDSVerificationResponse\":false}", token, 200);
        assertEquals(card.get("lastFourDigits").getAsString(), paid.getAsJsonObject("partialPaymentInstrument").get("lastFourDigits").getAsString());
        assertTrue(!paid.get("threeDSRequired").getAsBoolean() && paid.has("encKey"));

        DiscountBody body = new DiscountBody();
        body.encKey = paid.get("encKey").getAsString();
        body.encPaymentData = paid.get("encPaymentData").getAsString();
        body.tickets = Arrays.asList(32.0, 32.0);
        DiscountService discounts = new Retrofit.Builder().baseUrl("https://cart.tickets.example/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(DiscountService.class);
        Discount discount = discounts.validateDiscount(body).execute().body();
        assertEquals(6.40, discount.amount, 0.001);
        assertEquals("Desconto aplicado", discount.getAlertTitle());
    }
}
