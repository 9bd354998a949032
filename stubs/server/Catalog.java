// Data set of the stand-in ticket server and its catalogue answers. Sessions run over the seven days from the
// server clock's today; every list is filtered by the request's city, neighbourhood, event type, date, venue and show.
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;

final class Catalog {
    record City(String id, String name, String uf, double lat, double lng) {}
    record Hood(String id, String city, String name) {}
    record Venue(String id, String name, String type, String city, String hood, String street, String num, String cep,
                 String tel, double lat, double lng, String... rooms) {}
    record Show(String id, String pai, String type, String name, String genres, String rating, int minutes,
                String director, String cast, String synopsis, int legend, int kind, boolean preSale) {}
    /** rows == 0: no seat plan, sold by quantity up to capacity; love: index of the row of love seats (Namoradeira), or -1. */
    record Sector(String id, String name, int rows, int cols, int capacity, double price, int love) {
        boolean seated() { return rows > 0; }
    }
    record Evento(String id, Show show, Venue venue, int room, int fromDay, String[] times, Sector[] sectors) {
        String roomId() { return venue.rooms[room * 2]; }
        String roomName() { return venue.rooms[room * 2 + 1]; }
    }
    record Session(String id, Evento ev, LocalDateTime at) {}

    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd"), DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            FULL = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss"), ID = DateTimeFormatter.ofPattern("yyMMddHHmm");
    static final String IMG = "https://www.tickets.example/img/";
    static final String[][] TYPES = {{"00000001", "Cinema", "135"}, {"00000002", "Teatro", "136"}, {"00000003", "Show", "137"},
            {"00000004", "Esporte", "151"}, {"00000005", "Parque", "152"}, {"00000006", "Eventos", "138"},
            {"00000007", "Concerto", "153"}, {"00000008", "Circo", "154"}};
    static final List<String> GENRES = List.of("Animação", "Aventura", "Drama", "Suspense", "Comédia", "Ficção científica",
            "Pop", "Futebol", "Lazer", "Literatura", "Música clássica", "Circo");

    final List<City> cities = List.of(new City("2", "São Paulo", "SP", -23.5505, -46.6333),
            new City("3", "Rio de Janeiro", "RJ", -22.9068, -43.1729));
    final List<Hood> hoods = List.of(new Hood("10", "2", "Pinheiros"), new Hood("11", "2", "Centro"), new Hood("20", "3", "Botafogo"));
    final List<Venue> venues = List.of(
            new Venue("00000101", "Cine Pinheiros", "00000001", "2", "10", "Rua dos Pinheiros", "1000", "05422-001", "(11) 3000-0101", -23.5660, -46.6900, "0101001", "Sala 1", "0101002", "Sala 2"),
            new Venue("00000102", "Cine Centro", "00000001", "2", "11", "Avenida São João", "500", "01035-000", "(11) 3000-0102", -23.5420, -46.6380, "0102001", "Sala 1"),
            new Venue("00000103", "Cine Botafogo", "00000001", "3", "20", "Rua Voluntários da Pátria", "35", "22270-000", "(21) 3000-0103", -22.9510, -43.1840, "0103001", "Sala 1"),
            new Venue("00000201", "Teatro Central", "00000002", "2", "11", "Praça Ramos de Azevedo", "1", "01037-010", "(11) 3000-0201", -23.5450, -46.6385, "0201001", "Sala Principal"),
            new Venue("00000301", "Arena Pinheiros", "00000003", "2", "10", "Avenida das Nações", "2000", "05425-070", "(11) 3000-0301", -23.5690, -46.6950, "0301001", "Arena"),
            new Venue("00000401", "Estádio Municipal", "00000004", "2", "11", "Praça Charles Miller", "10", "01234-010", "(11) 3000-0401", -23.5480, -46.6650, "0401001", "Campo"),
            new Venue("00000501", "Parque das Águas", "00000005", "2", "10", "Avenida Marginal", "300", "05426-100", "(11) 3000-0501", -23.5700, -46.7000, "0501001", "Parque"),
            new Venue("00000601", "Centro de Convenções", "00000006", "2", "11", "Rua Boa Vista", "200", "01014-000", "(11) 3000-0601", -23.5460, -46.6340, "0601001", "Pavilhão"),
            new Venue("00000701", "Sala de Concertos", "00000007", "2", "11", "Praça Júlio Prestes", "16", "01218-020", "(11) 3000-0701", -23.5340, -46.6400, "0701001", "Sala Principal"),
            new Venue("00000801", "Lona do Circo", "00000008", "2", "10", "Rua Butantã", "150", "05424-000", "(11) 3000-0801", -23.5680, -46.6930, "0801001", "Picadeiro"));
    final List<Show> shows = new ArrayList<>();
    final List<Evento> eventos = new ArrayList<>();
    Shop shop;

    Catalog() {
        movie("00001001", "O Grande Voo", "Animação, Aventura", "Livre", 95, "Ana Prado", "Vozes de Bruno Lima e Carla Dias", "Uma andorinha atravessa o continente para reencontrar o bando.", false,
                "00001011", 6, 0, "00001012", 5, 4);
        movie("00001002", "Noite Fria", "Drama, Suspense", "14 anos", 118, "Rui Campos", "Helena Souza, Marcos Reis", "Um inverno isolado revela os segredos de uma família.", false, "00001021", 5, 0);
        movie("00001003", "Risos em Família", "Comédia", "10 anos", 102, "Vera Lins", "Paulo Mendes, Lia Torres", "Três gerações dividem uma casa de praia por um verão.", false, "00001031", 18, 0);
        movie("00001004", "Estrela Distante", "Ficção científica", "12 anos", 130, "Otto Reis", "Rita Alves, Caio Nunes", "Uma tripulação busca um novo lar além do sistema solar.", true, "00001041", 5, 0);
        String[][] live = {{"00002001", "00000002", "Sonho de Verão", "Comédia", "12 anos", "100"}, {"00003001", "00000003", "Banda Aurora ao Vivo", "Pop", "14 anos", "120"},
                {"00004001", "00000004", "Final do Campeonato Estadual", "Futebol", "Livre", "110"}, {"00005001", "00000005", "Dia no Parque Aquático", "Lazer", "Livre", "480"},
                {"00006001", "00000006", "Feira do Livro", "Literatura", "Livre", "600"}, {"00007001", "00000007", "Sinfonia nº 9", "Música clássica", "Livre", "75"},
                {"00008001", "00000008", "Circo das Estrelas", "Circo", "Livre", "90"}};
        for (String[] s : live)
            shows.add(new Show(s[0], s[0], s[1], s[2], s[3], s[4], Integer.parseInt(s[5]), "Direção artística da casa", "Elenco convidado", s[2] + ": programa completo no local.", 0, 0, false));
        String sala = "Sala|8|12|0|32|7";
        evento("00010001", "00001011", "00000101", 0, 0, "14:00 16:30", sala);
        evento("00010002", "00001012", "00000101", 1, 0, "19:00 21:30", "Sala|8|12|0|40|7");
        evento("00010003", "00001021", "00000102", 0, 0, "15:00 20:00", sala);
        evento("00010004", "00001011", "00000103", 0, 0, "15:00 18:00", sala);
        evento("00010005", "00001031", "00000103", 0, 0, "20:30", sala);
        evento("00010006", "00001031", "00000101", 0, 0, "19:00", sala);
        evento("00010007", "00001041", "00000102", 0, 5, "22:30", sala);
        evento("00020001", "00002001", "00000201", 0, 0, "20:00", "Plateia|8|12|0|80|-1", "Balcão|5|10|0|50|-1");
        evento("00030001", "00003001", "00000301", 0, 0, "21:00", "Pista|0|0|200|150|-1", "Camarote|3|8|0|300|-1");
        evento("00040001", "00004001", "00000401", 0, 0, "16:00", "Arquibancada|0|0|500|60|-1", "Cadeira numerada|6|15|0|120|-1");
        evento("00050001", "00005001", "00000501", 0, 0, "09:00", "Entrada|0|0|300|90|-1");
        evento("00060001", "00006001", "00000601", 0, 0, "10:00", "Entrada|0|0|400|30|-1");
        evento("00070001", "00007001", "00000701", 0, 0, "20:00", "Plateia|8|12|0|100|-1");
        evento("00080001", "00008001", "00000801", 0, 0, "16:00 20:00", "Arquibancada|0|0|200|40|-1", "Cadeira|5|10|0|70|-1");
    }

    /** A film (parent) and its versions: id, subtitle code (6 dubbed, 5 subtitled, 18 national) and session-type flags. */
    private void movie(String id, String name, String genres, String rating, int min, String director, String cast, String synopsis, boolean pre, Object... versions) {
        shows.add(new Show(id, id, "00000001", name, genres, rating, min, director, cast, synopsis, 0, 0, pre));
        for (int i = 0; i < versions.length; i += 3)
            shows.add(new Show((String) versions[i], id, "00000001", name, genres, rating, min, director, cast, synopsis, (Integer) versions[i + 1], (Integer) versions[i + 2], pre));
    }

    private void evento(String id, String show, String venue, int room, int fromDay, String times, String... sectors) {
        Sector[] s = new Sector[sectors.length];
        for (int i = 0; i < s.length; i++) {
            String[] f = sectors[i].split("\\|");
            s[i] = new Sector(id.substring(3) + (i + 1), f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Double.parseDouble(f[4]), Integer.parseInt(f[5]));
        }
        eventos.add(new Evento(id, show(show), venue(venue), room, fromDay, times.split(" "), s));
    }

    Show show(String id) { return shows.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null); }
    Venue venue(String id) { return venues.stream().filter(v -> v.id.equals(id)).findFirst().orElse(null); }
    City city(String id) { return cities.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null); }
    Hood hood(String id) { return hoods.stream().filter(h -> h.id.equals(id)).findFirst().orElse(null); }

    /** Every session of the week from today (server clock), past ones of today included. */
    List<Session> sessions() {
        LocalDate today = LocalDate.now();
        List<Session> all = new ArrayList<>();
        for (Evento e : eventos)
            for (int d = e.fromDay; d < 7; d++)
                for (String t : e.times) {
                    LocalDateTime at = today.plusDays(d).atTime(LocalTime.parse(t));
                    all.add(new Session(e.id.substring(3) + at.format(ID), e, at));
                }
        return all;
    }

    Session session(String id) { return sessions().stream().filter(s -> s.id.equals(id)).findFirst().orElse(null); }

    static String v(Map<String, String> q, String k) {
        String s = q.get(k);
        return s == null || s.isEmpty() || s.equals("00000000") ? null : s;
    }

    static boolean is(Map<String, String> q, String k, String value) { return v(q, k) == null || v(q, k).equals(value); }

    static LocalDate date(String s) {
        try { return s.contains("/") ? LocalDate.parse(s, DMY) : LocalDate.parse(s, YMD); } catch (RuntimeException e) { return null; }
    }

    /** The sessions still to come that match the request's filters. */
    List<Session> find(Map<String, String> q) {
        String ev = v(q, "idEvento");
        LocalDate day = v(q, "Data") == null ? null : date(q.get("Data"));
        LocalDate from = v(q, "DtInicioSessao") == null ? null : date(q.get("DtInicioSessao"));
        LocalDate to = v(q, "DtFimSessao") == null ? null : date(q.get("DtFimSessao"));
        LocalDateTime now = LocalDateTime.now();
        Predicate<Session> p = s -> s.at.isAfter(now)
                && (ev != null ? s.ev.id.equals(ev) : is(q, "TpEvento", s.ev.show.type))
                && is(q, "idCidade", s.ev.venue.city) && is(q, "idBairro", s.ev.venue.hood)
                && is(q, "idPai", s.ev.show.pai) && is(q, "IdEspetaculoPai", s.ev.show.pai)
                && (is(q, "IdEspetaculo", s.ev.show.id) || is(q, "IdEspetaculo", s.ev.show.pai))
                && is(q, "idGrupo", s.ev.venue.id) && is(q, "idGrupoReal", s.ev.venue.id)
                && (v(q, "IdGenero") == null || genreIds(s.ev.show).contains(q.get("IdGenero")))
                && (day == null || s.at.toLocalDate().equals(day))
                && (from == null || !s.at.toLocalDate().isBefore(from)) && (to == null || !s.at.toLocalDate().isAfter(to));
        return sessions().stream().filter(p).sorted(Comparator.comparing(Session::at)).collect(Collectors.toList());
    }

    /** The text of the first id in the request that names nothing in the data set, or null. */
    String unknown(Map<String, String> q) {
        if (v(q, "idCidade") != null && city(q.get("idCidade")) == null) return "Cidade não encontrada";
        if (v(q, "idBairro") != null && hood(q.get("idBairro")) == null) return "Bairro não encontrado";
        if (v(q, "TpEvento") != null && Arrays.stream(TYPES).noneMatch(t -> t[0].equals(q.get("TpEvento")))) return "Tipo de evento não encontrado";
        for (String k : List.of("idPai", "IdEspetaculo", "IdEspetaculoPai"))
            if (v(q, k) != null && show(q.get(k)) == null) return "Espetáculo não encontrado";
        for (String k : List.of("idGrupo", "idGrupoReal"))
            if (v(q, k) != null && venue(q.get(k)) == null) return "Local não encontrado";
        if (v(q, "idEvento") != null && eventos.stream().noneMatch(e -> e.id.equals(q.get("idEvento")))) return "Evento não encontrado";
        return null;
    }

    List<String> genreIds(Show s) {
        return Arrays.stream(s.genres.split(", ")).map(g -> String.format("%08d", GENRES.indexOf(g) + 1)).collect(Collectors.toList());
    }

    String eventTypes(Map<String, String> q) {
        String bad = unknown(q);
        if (bad != null) return X.err("ListarTipoEventoResponse", "DetalhesErro", 4, bad);
        X x = new X("ListarTipoEventoResponse");
        Set<String> found = find(Map.of("idCidade", q.getOrDefault("idCidade", ""))).stream().map(s -> s.ev.show.type).collect(Collectors.toSet());
        for (String[] t : TYPES) if (found.contains(t[0])) x.leaf("TipoEvento", "Id", t[0], "Nome", t[1]);
        return x.toString();
    }

    String cities(Map<String, String> q) {
        X x = new X("ListaCidadeResponse");
        for (City c : cities)
            if (venues.stream().anyMatch(v -> v.city.equals(c.id) && is(q, "TpEvento", v.type)))
                x.leaf("Cidade", "IdCidade", c.id, "NmCidade", c.name, "UF", c.uf);
        return x.toString();
    }

    String neighborhoods(Map<String, String> q) {
        String bad = unknown(q);
        if (bad != null) return X.err("ListaBairroResponse", "DetalhesErros", 4, bad);
        X x = new X("ListaBairroResponse");
        for (Hood h : hoods)
            if (venues.stream().anyMatch(v -> v.hood.equals(h.id) && is(q, "idCidade", v.city) && is(q, "TpEvento", v.type)))
                x.leaf("Bairro", "IdBairro", h.id, "NmBairro", h.name);
        return x.toString();
    }

    /** Attributes of a show as every worker reads them (Movie, MovieHighlights, TeatroHighlights, Highlight). */
    Object[] showAttrs(Show s) {
        double[] r = shop.rating(s.pai);
        return new Object[]{"IdEspetaculo", s.id, "IdEspetaculoPai", s.pai, "Valor", s.pai, "ValorPai", s.pai,
                "NmEspetaculo", s.name, "NmEspetaculoPai", show(s.pai).name, "Descricao", s.name, "ConteudoSinopse", s.synopsis,
                "Genero", s.genres, "Diretoria", s.director, "Elenco", s.cast, "Duracao", s.minutes,
                "TipoEvento", s.type, "IdTpLegenda", s.legend == 0 ? "" : s.legend, "NmClassif", s.rating, "Classificacao", s.rating,
                "FlPreVenda", s.preSale, "Distribuidor", "Distribuidora Aurora", "UrlOficial", "https://www.tickets.example/espetaculo/" + s.pai,
                "Figura", IMG + s.pai + ".png", "FiguraDestaque", IMG + s.pai + "_destaque.png", "FiguraHorizontal", IMG + s.pai + "_horizontal.png",
                "MediaAvaliacao", X.money(r[0]).replace(",00", ""), "QtdVotos", (int) r[1]};
    }

    /** A show element with its trailers and genres. */
    void show(X x, String tag, Show s, Object... more) {
        Object[] a = showAttrs(s), all = Arrays.copyOf(a, a.length + more.length);
        System.arraycopy(more, 0, all, a.length, more.length);
        x.open(tag, all);
        if (s.type.equals("00000001")) {
            x.leaf("Trailer", "Tipo", "youtube", "URL", "https://www.tickets.example/video/watch?v=trailer" + s.pai, "URLMP4", "", "URLWebM", "");
            x.leaf("Trailer", "Tipo", "mp4", "URL", "https://www.tickets.example/trailers/" + s.pai + ".mp4",
                    "URLMP4", "https://www.tickets.example/trailers/" + s.pai + ".mp4", "URLWebM", "https://www.tickets.example/trailers/" + s.pai + ".webm");
        }
        for (String g : s.genres.split(", ")) x.leaf("Generos", "IdGenero", String.format("%08d", GENRES.indexOf(g) + 1), "Nome", g);
        x.close(tag);
    }

    /** Conteudo: 107 banner (every type), 140 coming soon (pre-sale films), one template per event type. */
    String content(Map<String, String> q) {
        String t = q.getOrDefault("idItemTemplate", ""), root = "ConteudoResponse";
        String[] type = Arrays.stream(TYPES).filter(x -> x[2].equals(t)).findFirst().orElse(null);
        if (type == null && !t.equals("107") && !t.equals("140")) return X.err(root, "DetalhesErro", 5, "Conteúdo não encontrado");
        String bad = unknown(q);
        if (bad != null) return X.err(root, "DetalhesErro", 4, bad);
        Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        f.put("idCidade", q.getOrDefault("idCidade", ""));
        f.put("idBairro", q.getOrDefault("IdBairro", ""));
        if (type != null) f.put("TpEvento", type[0]);
        Map<Show, Set<String>> found = new LinkedHashMap<>();
        for (Session s : find(f))
            if (!t.equals("140") || s.ev.show.preSale) found.computeIfAbsent(show(s.ev.show.pai), k -> new TreeSet<>()).add(s.ev.venue.id);
        X x = new X(root);
        int i = 0;
        for (Map.Entry<Show, Set<String>> e : found.entrySet()) {
            i++;
            show(x, "Conteudo", e.getKey(), "Posicao", i, "Prioridade", i, "QtdLocais", e.getValue().size());
        }
        return x.toString();
    }

    /** buscaRapidaEspetaculoPai (films), ListarEspetaculos (one film or its versions), buscaRapidaEspetaculo (shows). */
    String shows(String path, Map<String, String> q) {
        String root = path + "Response", bad = unknown(q);
        if (bad != null) return X.err(root, "DetalhesErro", 4, bad);
        X x = new X(root);
        if (path.equals("ListarEspetaculos")) {
            String id = q.getOrDefault("IdEspetaculoPai", "");
            if ("true".equalsIgnoreCase(q.get("FlPai"))) { if (show(id) != null) show(x, "EspetaculoPai", show(id)); }
            else for (Show s : shows) if (s.pai.equals(id) && !s.id.equals(id)) show(x, "Espetaculo", s);
            return x.toString();
        }
        boolean films = path.equals("buscaRapidaEspetaculoPai");
        Set<Show> found = new LinkedHashSet<>();
        for (Session s : find(q)) found.add(films ? show(s.ev.show.pai) : s.ev.show);
        for (Show s : found) {
            if (films) { show(x, "EspetaculoPai", s); continue; }
            // The same path feeds workers that read Espetaculo and workers that read Conteudo.
            x.open("Espetaculo", showAttrs(s));
            show(x, "Conteudo", s);
            x.close("Espetaculo");
        }
        return x.toString();
    }

    Object[] venueAttrs(Venue v) {
        return new Object[]{"idGrupo", v.id, "NmGrupo", v.name, "Tel", v.tel, "End", v.street, "Num", v.num, "Compl", "",
                "NmBairro", hood(v.hood).name, "NmCidade", city(v.city).name, "UF", city(v.city).uf, "Cep", v.cep, "Pais", "Brasil",
                "TpDispositivo", "1", "Imagem", IMG + v.id + ".png", "GrupoOnline", "true"};
    }

    String venues(Map<String, String> q) {
        String root = "BuscaRapidaGruposResponse", bad = unknown(q);
        if (bad != null) return X.err(root, "DetalhesErros", 4, bad);
        X x = new X(root);
        Set<String> live = sessions().stream().filter(s -> s.at.isAfter(LocalDateTime.now())).map(s -> s.ev.venue.id).collect(Collectors.toSet());
        for (Venue v : venues) {
            if (!is(q, "idGrupo", v.id) || !is(q, "IdCidade", v.city) || !is(q, "IdBairro", v.hood)
                    || (v(q, "idGrupo") == null && !is(q, "TpEvento", v.type))) continue;
            Object[] a = venueAttrs(v), all = Arrays.copyOf(a, a.length + 2);
            all[a.length] = "PossuiProgramacao";
            all[a.length + 1] = live.contains(v.id) ? "Sim" : "Não";
            x.open("Grupo", all);
            for (int r = 0; r < v.rooms.length; r += 2) {
                x.open("Local", "idLocal", v.rooms[r], "NmLocal", v.rooms[r + 1]);
                String year = String.valueOf(LocalDate.now().getYear() + 1);
                x.open("Documento").text("Id", "1").text("Tipo", "Auto de Vistoria do Corpo de Bombeiros")
                        .text("Numero", "AVCB-" + v.rooms[r]).text("Validade", year + "-06-30T00:00:00").close("Documento");
                x.open("Documento").text("Id", "2").text("Tipo", "Alvará de Funcionamento")
                        .text("Numero", "ALV-" + v.rooms[r]).text("Validade", year + "-12-31T00:00:00").close("Documento");
                x.close("Local");
            }
            x.close("Grupo");
        }
        return x.toString();
    }

    String dates(Map<String, String> q) {
        String root = "ListarDatasHorariosResponse", bad = unknown(q);
        if (bad != null) return X.err(root, "DetalhesErros", 4, bad);
        X x = new X(root);
        find(q).stream().map(s -> s.at.format(YMD)).distinct().forEach(d -> x.leaf("DataHora", "Data", d));
        return x.toString();
    }

    /** EventosBuscaRapido: one ProgramacaoEventos per show and room, with its sessions and their sectors. */
    String programme(Map<String, String> q) {
        String root = "EventosBuscaRapidoResponse", bad = unknown(q);
        if (bad != null) return X.err(root, "DetalhesErro", 4, bad);
        Map<Evento, List<Session>> by = find(q).stream().collect(Collectors.groupingBy(Session::ev, LinkedHashMap::new, Collectors.toList()));
        X x = new X(root);
        for (Map.Entry<Evento, List<Session>> e : by.entrySet()) {
            Evento ev = e.getKey();
            List<Object> a = new ArrayList<>(Arrays.asList(venueAttrs(ev.venue)));
            a.addAll(Arrays.asList(showAttrs(ev.show)));
            a.addAll(List.of("idLocal", ev.roomId(), "NmLocal", ev.roomName(), "IdEvento", ev.id, "PossuiProgramacao", "Sim"));
            x.open("ProgramacaoEventos", a.toArray());
            for (Session s : e.getValue()) {
                Sector first = ev.sectors[0];
                x.open("Sessao", "IdSessao", s.id, "DataCompleta", s.at.format(FULL), "SessaoAtiva", "S", "Liberada", "S",
                        "Esgotado", Arrays.stream(ev.sectors).allMatch(c -> shop.free(s, c) == 0) ? "S" : "N", "Origem", "N", "Remota", "N",
                        "LugarMarcado", first.seated(), "IdTpLegenda", ev.show.legend == 0 ? "" : ev.show.legend, "IdSetor", first.id,
                        "TipoSessao", ev.show.kind == 4 ? "3D" : "", "IdTipoSessao", ev.show.kind == 0 ? "" : ev.show.kind,
                        "LayoutPlanta", "", "LayoutPlantaHTML", "");
                for (int i = 0; i < ev.sectors.length; i++)
                    x.leaf("Setor", "IdSetor", ev.sectors[i].id, "NmSetor", ev.sectors[i].name, "LugarMarcado", ev.sectors[i].seated(),
                            "DtModificada", LocalDate.now().format(YMD), "Ordem", i + 1);
                x.close("Sessao");
            }
            x.close("ProgramacaoEventos");
        }
        return x.toString();
    }

    /** Google's geocode XML: latlng gives the nearest neighbourhood and its city; address finds a venue or a city. */
    String geocode(Map<String, String> q) {
        X x = new X("GeocodeResponse");
        Venue hit = null;
        if (q.get("latlng") != null) {
            String[] ll = q.get("latlng").split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            // Reverse lookup here only picks the nearest of the listed venues, by plain distance
            // in degrees. A point more than 1 degree from every venue gives ZERO_RESULTS. Google's
            // Geocoding API instead resolves coordinates to addresses in general, not to a fixed
            // list of places.
            hit = venues.stream().min(Comparator.comparingDouble(v -> Math.hypot(v.lat - lat, v.lng - lng))).get();
            if (Math.hypot(hit.lat - lat, hit.lng - lng) > 1) hit = null;
        } else if (q.get("address") != null) {
            String a = q.get("address").toLowerCase();
            // Forward lookup only finds a venue whose street or name appears, ignoring case,
            // inside the address text; the first match in list order wins. Google's Geocoding API
            // geocodes free-form addresses in general.
            hit = venues.stream().filter(v -> a.contains(v.street.toLowerCase()) || a.contains(v.name.toLowerCase())).findFirst().orElse(null);
        }
        if (hit == null) return x.text("status", "ZERO_RESULTS").toString();
        City c = city(hit.city);
        x.text("status", "OK").open("result").text("type", "street_address")
                .text("formatted_address", hit.street + ", " + hit.num + " - " + hood(hit.hood).name + ", " + c.name + " - " + c.uf + ", " + hit.cep + ", Brasil");
        String[][] parts = {{hit.num, hit.num, "street_number"}, {hit.street, hit.street, "route"}, {hood(hit.hood).name, hood(hit.hood).name, "sublocality"},
                {c.name, c.name, "locality"}, {c.name, c.uf, "administrative_area_level_1"}, {"Brasil", "BR", "country"}, {hit.cep, hit.cep, "postal_code"}};
        // Each component here carries a single type element, whereas Google's Geocoding responses
        // usually list several, such as political next to locality.
        for (String[] p : parts) x.open("address_component").text("long_name", p[0]).text("short_name", p[1]).text("type", p[2]).close("address_component");
        return x.open("geometry").open("location").text("lat", hit.lat).text("lng", hit.lng).close("location").close("geometry").close("result").toString();
    }
}
