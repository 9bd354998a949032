package br.eti.faces.ingresso.stub;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The build's wiring, outside Robolectric: the app's hosts reach the stand-in server over https and http. */
public class StandInServerTest {
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void appHostsReachTheStandInServer() throws Exception {
        assertTrue(get("https://www.ingresso.com/iphone/ws/IngressoService.svc/rest/ListarTipoEvento?idCidade=3")
                .contains("<TipoEvento Id=\"00000001\" Nome=\"Cinema\"/>"));
        assertTrue(get("http://maps.googleapis.com/maps/api/geocode/xml?latlng=-22.95,-43.18&sensor=true")
                .contains("<short_name>RJ</short_name>"));
    }
}
