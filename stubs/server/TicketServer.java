// Stand-in for the ticketing backend the app calls (www/cart/dev.tickets.example, www.ingresso.com,
// carrinho.ingresso.com over https, maps.googleapis.com over http), and for the checkout SDK's wallet service (Wallet). Plain JDK HTTP(S) server; every answer
// is computed from the request and the small data set in Catalog. Usage: TicketServer IP DIR, where DIR holds
// server.p12 (made by keytool at build time); DIR/ready gets "ready" or "FAILED ..." once the ports are tried.
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;

public class TicketServer implements HttpHandler {
    final Catalog cat = new Catalog();
    final Wallet wallet = new Wallet();
    final Shop shop = new Shop(cat, wallet);

    public static void main(String[] a) throws Exception {
        String ip = a[0];
        Path dir = Paths.get(a.length > 1 ? a[1] : "target/stub");
        TicketServer handler = new TicketServer();
        List<HttpServer> servers = new ArrayList<>();
        try {
            InetAddress addr = InetAddress.getByName(ip);
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) { ks.load(in, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
            servers.add(HttpServer.create(new InetSocketAddress(addr, 80), 50));
        } catch (Exception e) {
            String msg = "FAILED: stand-in server cannot listen on " + ip + " ports 443/80 (" + e + ")";
            System.err.println(msg);
            report(dir, msg);
            System.exit(1);
        }
        for (HttpServer s : servers) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        report(dir, "ready");
        // Stops with the process that started it (the Maven build, or the shell when run alone).
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
    }

    static void report(Path dir, String text) throws IOException {
        Path tmp = dir.resolve("ready.tmp");
        Files.writeString(tmp, text);
        Files.move(tmp, dir.resolve("ready"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        parse(ex.getRequestURI().getRawQuery(), q);
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        if (!text.startsWith("{") && !text.startsWith("<")) parse(text.trim(), q);
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = "text/xml; charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            Object r;
            synchronized (this) {
                if (Wallet.serves(path)) {
                    Wallet.Reply w = wallet.answer(ex.getRequestMethod(), path, q, text, ex.getRequestHeaders());
                    status = w.status();
                    r = w.json();
                } else r = answer(path, name, q, text);
            }
            if (r instanceof byte[]) { out = (byte[]) r; type = "image/png"; }
            else {
                String s = (String) r;
                if (s == null) { status = 404; s = "<HTML><body>Not found: " + X.esc(path) + "</body></HTML>"; type = "text/html"; }
                else if (s.startsWith("{")) type = "application/json; charset=utf-8";
                else if (s.startsWith("<!DOCTYPE html>")) type = "text/html; charset=utf-8";
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = ("<HTML><body>" + X.esc(String.valueOf(e)) + "</body></HTML>").getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static void parse(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            if (!v.isEmpty() || !q.containsKey(k)) q.put(k, v);
        }
    }

    /** The answer for one request: an XML/JSON string, PNG bytes, or null for an unknown path. */
    Object answer(String path, String name, Map<String, String> q, String body) {
        if (path.endsWith(".png") || path.endsWith(".jpg")) return X.png(path);
        if (path.endsWith("/geocode/xml")) return cat.geocode(q);
        if (path.endsWith("/geocode/json")) return wallet.geocode(q);
        switch (name) {
            case "check-visa-discounts": return shop.discount(body);
            case "ListarTipoEvento": return cat.eventTypes(q);
            case "ListaCidadeBuscaRapida": case "ListarCidade": return cat.cities(q);
            case "ListaBairroBuscaRapida": return cat.neighborhoods(q);
            case "Conteudo": return cat.content(q);
            case "buscaRapidaEspetaculoPai": case "buscaRapidaEspetaculo": case "ListarEspetaculos": return cat.shows(name, q);
            case "BuscaRapidaGrupos": return cat.venues(q);
            case "ListarDatasHorariosBuscaRapidaPgmacao": return cat.dates(q);
            case "EventosBuscaRapido": return cat.programme(q);
            case "ListarResenha": return shop.reviews(q);
            case "GravarResenha": return shop.rate(q);
            case "LoginCliente": return shop.login(q);
            case "CadastrarCliente": return shop.newAccount(q);
            case "lista_login_por_cpf": return shop.loginByCpf(q);
            case "EsqueciMinhaSenha": return shop.forgotPassword(q);
            case "ListaPerguntaLembreteSenha": return shop.questions();
            case "AceitaPoliticaPrivacidade": return shop.acceptPrivacy(q);
            case "ListarIngresso": return shop.ticketTypes(q);
            case "ListarPlanta": return shop.seatPlan(q);
            case "LocalEntrega": return shop.deliveries(q);
            case "CompraCliente": return shop.buy(q);
            case "ListaVendaDetalhe": return shop.orderDetail(q);
            case "Lista_Venda_Geral_Cliente": return shop.orders(q);
            case "EnviarIngresso": return shop.sendTickets(q);
            case "ColetaDispositivo": return shop.collect(body);
            default: return null;
        }
    }
}
