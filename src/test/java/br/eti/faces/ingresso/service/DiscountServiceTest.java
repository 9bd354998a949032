package br.eti.faces.ingresso.service;

import static org.junit.Assert.assertEquals;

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
import br.eti.faces.ingresso.service.body.DiscountBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** DiscountService, outside Robolectric: a ticket server discount for a payment made with the wallet (the SDK's services host). */
public class DiscountServiceTest {
    static final String WALLET = "https://sandbox.checkout.example";

    static JsonObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(WALLET + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", token == null ? "application/x-www-form-urlencoded" : "application/json");
        try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void aWalletPaymentEarnsTheTicketDiscount() throws Exception {
        String token = call("POST", "/apps/vxo-mobile/oauth2/token",
                "grant_type=password&username=cliente%40tickets.example&password=carteira123", null).get("access_token").getAsString();
        JsonObject intent = call("POST", "/wallet-services-web/xo/account/ARMGUID/intent?apikey=KEY",
                "{\"total\":\"64.00\",\"currencyCode\":\"BRL\",\"merchantConfig\":{\"paymentConstraints\":{\"paymentTypes\":"
                        + "{\"paymentType\":[{\"cardBrand\":\"VISA\"}]}}}}", token);
        JsonObject card = intent.getAsJsonArray("paymentInstrument").get(0).getAsJsonObject();
        JsonObject paid = call("PUT", "/wallet-services-web/xo/intent/" + intent.get("intentId").getAsString() + "?apikey=KEY",
                "{\"paymentInstrumentId\":\"" + card.get("id").getAsString() + "\",\"isThreeDSVerificationResponse\":false}", token);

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
