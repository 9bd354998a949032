package br.eti.faces.ingresso.service.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.service.IEventTypeService;
import br.eti.faces.ingresso.service.IRateSenderService;
import br.eti.faces.ingresso.task.DownloadTask;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the workers' parsing rests on: error replies, empty replies, no connection, element text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkerRulesTest {

    private List<EventType> types;
    private Erro erro;
    private int rejected;
    private int accepted;

    private EventTypeServiceWorker eventTypeWorker() {
        EventTypeServiceWorker worker = new EventTypeServiceWorker();
        worker.setDelegate(new IEventTypeService() {
            public void didFoundEventType(List<EventType> found) { types = found; }
            public void didNotEventType(Erro error) { erro = error; }
        });
        return worker;
    }

    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aDetalhesErroReplyIsTheErrorAndAnEmptyReplyIsError3() {
        eventTypeWorker().didDownload(xml("<ListarTipoEventoResponse xmlns=\"http://tempuri.org/\">"
                + "<DetalhesErro Codigo=\"4\" Descricao=\"Cidade não encontrada\"/><TipoEvento Id=\"00000001\" Nome=\"Cinema\"/>"
                + "</ListarTipoEventoResponse>"));
        assertNull(types);
        assertEquals(4, erro.getId());
        assertEquals("Cidade não encontrada", erro.getName(null));

        eventTypeWorker().didDownload(xml("<ListarTipoEventoResponse/>"));
        assertEquals(3, erro.getId());
        assertEquals(R.string.erro_3, erro.getRedId());
    }

    @Test
    public void noConnectionIsNoNetwork() throws Exception {
        DownloadTask task = new DownloadTask();
        task.setDelegate(eventTypeWorker());
        task.execute(new URL("http://localhost:1/ListarTipoEvento"));
        task.get();
        assertEquals(0, erro.getId());
        assertEquals(R.string.no_network_found, erro.getRedId());
    }

    @Test
    public void anElementsOwnTextIsReadAtItsEnd() {
        RateServiceWorker worker = new RateServiceWorker(RuntimeEnvironment.getApplication());
        worker.setDelegate(new IRateSenderService() {
            public void didSendRate(String result) { accepted++; }
            public void didNotSendRate(Erro error) { rejected++; }
        });
        worker.didDownload(xml("<R><Titulo>true</Titulo><GravarResenhaResult>false</GravarResenhaResult></R>"));
        assertEquals(1, rejected);
        assertEquals(0, accepted);
        worker.didDownload(xml("<R><Titulo>false</Titulo><GravarResenhaResult>true</GravarResenhaResult></R>"));
        assertEquals(1, rejected);
        assertEquals(1, accepted);
    }
}
