package br.eti.faces.ingresso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Documento;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Local;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.task.DownloadTask;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A catalogue and a customer service, through DownloadTask and their workers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServicesAgainstServerTest {

    private List<Theater> theaters;
    private String email;
    private Erro erro;

    private static void await(AsyncTask<?, ?, ?> task) throws Exception {
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cinemasOfACityComeWithTheirRoomsAndPermits() throws Exception {
        TheaterService service = new TheaterService();
        service.setDelegate(new ITheaterService() {
            public void didFoundTheaters(List<Theater> found) { theaters = found; }
            public void didNotFoundTheaters(Erro error) { erro = error; }
        });
        DownloadTask task = new DownloadTask();
        service.setTask(task);
        City city = new City();
        city.setId("2");
        EventType cinema = new EventType();
        cinema.setId(EventType.ID_CINEMA);
        service.findTheatersByCityAndEventType(city, cinema, "");
        await(task);

        assertNull(erro);
        assertFalse(theaters.isEmpty());
        for (Theater theater : theaters) {
            assertEquals("SP", theater.getUF());
            assertFalse(theater.getLocais().isEmpty());
            Local room = theater.getLocais().get(0);
            Documento permit = room.getDocumentos().get(0);
            assertEquals("Auto de Vistoria do Corpo de Bombeiros", permit.getTipo());
            assertEquals("AVCB-" + room.getId(), permit.getNumero());
            assertTrue(permit.getValidade().startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-06-30"));
            assertEquals("Alvará de Funcionamento", room.getDocumentos().get(1).getTipo());
        }
    }

    @Test
    public void loginIsFoundByCpfAndAnUnknownCpfIsTheServersError() throws Exception {
        RememberEmailService service = new RememberEmailService();
        service.setDelegate(new IRememberEmailService() {
            public void didFoundEmail(String found) { email = found; }
            public void didNotFoundEmail(Erro error) { erro = error; }
        });
        DownloadTask task = new DownloadTask();
        service.setTask(task);
        service.findEmail("12345678909");
        await(task);
        assertEquals("cliente@tickets.example", email);
        assertNull(erro);

        email = null;
        task = new DownloadTask();
        service.setTask(task);
        service.findEmail("11111111111");
        await(task);
        assertNull(email);
        assertEquals(20, erro.getId());
        assertEquals("CPF não cadastrado", erro.getName(null));
    }
}
