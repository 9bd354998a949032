package br.eti.faces.ingresso.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inside Robolectric (Conscrypt installed), an HttpsURLConnection to an app host gets the server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerRobolectricTest {
    @Test
    public void httpsFromRobolectricReachesTheStandInServer() throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(
                "https://www.tickets.example/iphone/ws/TicketService.svc/rest/ListaBairroBuscaRapida?TpEvento=00000001&idCidade=2").openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(xml, xml.contains("<Bairro IdBairro=\"10\" NmBairro=\"Pinheiros\"/>"));
        }
    }
}
