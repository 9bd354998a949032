// Accounts, reviews, seat plans and orders of the stand-in ticket server. State lives in memory for the
// server's run: a created account can log in, a sold seat is taken in the next plan, an order is listed afterwards.
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

final class Shop {
    record Review(String show, String name, String text, long date, int rating) {}
    record Ticket(String code, String type, String typeName, double price, Catalog.Sector sector, String seat) {}
    record Order(String id, String guid, String locator, String customer, Catalog.Session session, Catalog.Sector sector,
                 String delivery, List<Ticket> tickets, double total, boolean review) {}

    static final String[][] QUESTIONS = {{"1", "Nome do primeiro animal de estimação"}, {"2", "Cidade onde nasceu"}, {"3", "Nome da escola primária"}};
    static final String[][] DELIVERY = {{"00000007", "Retirar na bilheteria", "Apresente o código da compra na bilheteria.", "0"},
            {"00000114", "Ingresso no celular", "Apresente o código de barras na entrada.", "0"},
            {"00000272", "Imprimir em casa", "Imprima o ingresso e apresente-o na entrada.", "0"}};
    static final double LOVE_EXTRA = 10;
    final Catalog cat;
    final Wallet wallet;
    final Set<String> walletPaid = new HashSet<>();
    final List<Map<String, String>> accounts = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Set<String> taken = new HashSet<>();

    Shop(Catalog cat, Wallet wallet) {
        this.cat = cat;
        this.wallet = wallet;
        cat.shop = this;
        Map<String, String> a = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        a.putAll(Map.of("idConta", "1001", "NmUsuario", "Maria Cliente", "login", "cliente@tickets.example", "senha", "senha123",
                "cpf", "12345678909", "genre", "F", "niver", "1990-05-20", "city", "São Paulo", "state", "SP", "privacypolicy", "false"));
        a.putAll(Map.of("ddd", "11", "mobile", "11987654321", "address", "Rua das Flores", "addressNumber", "10", "neighborhood", "Pinheiros", "cep", "05422-010"));
        accounts.add(a);
        long day = 86_400_000L, now = System.currentTimeMillis();
        reviews.add(new Review("00001001", "Maria Cliente", "Lindo e divertido para toda a família.", now - 2 * day, 9));
        reviews.add(new Review("00001001", "João Pereira", "Boa animação, roteiro simples.", now - day, 7));
        reviews.add(new Review("00002001", "Ana Costa", "Elenco afinado e muito humor.", now - 3 * day, 10));
    }

    // ---- accounts ----

    static String signature(Map<String, String> a) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((a.get("idConta") + ":" + a.get("login") + ":stand-in").getBytes(StandardCharsets.UTF_8));
            return IntStream.range(0, 16).mapToObj(i -> String.format("%02x", h[i])).collect(Collectors.joining());
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    Map<String, String> account(String key, String value) {
        return accounts.stream().filter(a -> value != null && value.equalsIgnoreCase(a.get(key))).findFirst().orElse(null);
    }

    Map<String, String> bySignature(String sig) {
        return accounts.stream().filter(a -> signature(a).equals(sig)).findFirst().orElse(null);
    }

    static boolean validCpf(String c) {
        if (!c.matches("\\d{11}") || c.chars().distinct().count() == 1) return false;
        for (int n = 9; n < 11; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) sum += (c.charAt(i) - '0') * (n + 1 - i);
            if ((sum * 10 % 11) % 10 != c.charAt(n) - '0') return false;
        }
        return true;
    }

    String login(Map<String, String> q) {
        String root = "LoginClienteResponse", login = q.getOrDefault("login", "");
        Map<String, String> a = account("login", login);
        if (a == null) a = account("cpf", digits(login).isEmpty() ? null : digits(login));
        if (a == null) return X.err(root, "DetalhesErro", 20, "Usuário não encontrado");
        if (!a.get("senha").equals(q.get("senha"))) return X.err(root, "DetalhesErro", 21, "Senha inválida");
        return new X(root).leaf("Login", "idCliente", a.get("idConta"), "Login", a.get("login"), "Assinatura", signature(a),
                "Cpf", a.get("cpf"), "FullName", a.get("NmUsuario"), "Gender", a.getOrDefault("genre", ""),
                "Location", a.getOrDefault("city", ""), "Birthday", a.getOrDefault("niver", ""), "Data", LocalDate.now().toString(),
                "UserId", a.get("idConta"), "PrivacyPolicy", a.getOrDefault("privacypolicy", "false")).toString();
    }

    static final List<String> ACCOUNT_KEYS = List.of("NmUsuario", "NmMae", "login", "senha", "niver", "rg", "cpf", "genre", "ddd", "telefone",
            "mobile", "passwordReminderAnswer", "address", "addressNumber", "addressComplement", "neighborhood", "city", "state", "cep", "privacypolicy", "receiveEmail");

    String newAccount(Map<String, String> q) {
        String root = "CadastrarClienteResponse", cpf = digits(q.get("cpf")), login = q.getOrDefault("login", "");
        if (!login.contains("@") || q.getOrDefault("senha", "").length() < 6 || q.getOrDefault("NmUsuario", "").isBlank())
            return X.err(root, "DetalhesErro", 24, "Informe nome, e-mail e senha de ao menos 6 caracteres");
        if (!validCpf(cpf)) return X.err(root, "DetalhesErro", 24, "CPF inválido");
        if (account("login", login) != null) return X.err(root, "DetalhesErro", 23, "E-mail já cadastrado");
        if (account("cpf", cpf) != null) return X.err(root, "DetalhesErro", 23, "CPF já cadastrado");
        Map<String, String> a = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String k : ACCOUNT_KEYS) a.put(k, q.getOrDefault(k, ""));
        a.put("cpf", cpf);
        a.put("idConta", String.valueOf(1001 + accounts.size()));
        accounts.add(a);
        List<Object> kv = new ArrayList<>(List.of("idConta", a.get("idConta")));
        for (String k : ACCOUNT_KEYS) if (!k.equals("senha") && !k.equals("receiveEmail")) kv.addAll(List.of(k, a.get(k)));
        return new X(root).leaf("Cliente", kv.toArray()).toString();
    }

    String loginByCpf(Map<String, String> q) {
        Map<String, String> a = account("cpf", digits(q.get("cpf")));
        if (a == null) return X.err("ListaLoginResponse", "DetalhesErros", 20, "CPF não cadastrado");
        return new X("ListaLoginResponse").leaf("Login", "Login", a.get("login")).toString();
    }

    String forgotPassword(Map<String, String> q) {
        Map<String, String> a = account("cpf", digits(q.get("cpf")));
        if (a == null) return X.err("EsqueciMinhaSenhaResponse", "DetalhesErro", 20, "CPF não cadastrado");
        String mail = a.get("login");
        return new X("EsqueciMinhaSenhaResponse").leaf("Retorno", "Codigo", 0,
                "Descricao", "A senha foi enviada para " + mail.charAt(0) + "*****" + mail.substring(mail.indexOf('@'))).toString();
    }

    String questions() {
        X x = new X("ListaPerguntaResponse");
        for (String[] p : QUESTIONS) x.leaf("Pergunta", "Id", p[0], "Nome", p[1]);
        return x.toString();
    }

    String acceptPrivacy(Map<String, String> q) {
        Map<String, String> a = account("idConta", q.get("UserId"));
        if (a != null) a.put("privacypolicy", "true");
        return new X("AceitaPoliticaPrivacidadeResponse").leaf("AceitaPoliticaPrivacidadeResult", "AceitaPoliticaPrivacidadeResult", a != null).toString();
    }

    // ---- reviews ----

    double[] rating(String show) {
        List<Review> r = reviews.stream().filter(v -> v.show.equals(show)).collect(Collectors.toList());
        return new double[]{r.stream().mapToInt(Review::rating).average().orElse(0), r.size()};
    }

    String reviews(Map<String, String> q) {
        String root = "ListarResenhaResponse";
        Catalog.Show s = cat.show(q.getOrDefault("IdEspetaculo", ""));
        if (s == null) return X.err(root, "DetalhesErros", 4, "Espetáculo não encontrado");
        List<Review> r = reviews.stream().filter(v -> v.show.equals(s.pai())).sorted(Comparator.comparingLong(Review::date).reversed()).collect(Collectors.toList());
        X x = new X(root);
        if (r.isEmpty()) x.leaf("Resenha", "Total", 0);
        for (Review v : r) x.leaf("Resenha", "Nome", v.name, "Descricao", v.text, "Data", v.date, "Avaliacao", v.rating, "Total", r.size());
        return x.toString();
    }

    String rate(Map<String, String> q) {
        String root = "GravarResenhaResponse";
        Map<String, String> a = bySignature(q.getOrDefault("assinaturaCliente", ""));
        if (a == null) return X.err(root, "DetalhesErro", 22, "Cliente não autenticado");
        Catalog.Show s = cat.show(q.getOrDefault("IdEspetaculo", ""));
        String note = digits(q.get("Avaliacao")), text = q.getOrDefault("Comentario", "").trim();
        boolean ok = s != null && !note.isEmpty() && Integer.parseInt(note) >= 1 && Integer.parseInt(note) <= 10 && !text.isEmpty();
        if (ok) reviews.add(new Review(s.pai(), a.get("NmUsuario"), text, System.currentTimeMillis(), Integer.parseInt(note)));
        return new X(root).text("GravarResenhaResult", ok).toString();
    }

    // ---- seats and tickets ----

    /** Seats sold before the app came (about one in nine, fixed per session) plus those sold here. */
    boolean occupied(Catalog.Session s, Catalog.Sector c, int row, int col) {
        return Math.floorMod((row * 31 + col * 17 + s.id().hashCode()), 9) == 0 || taken.contains(s.id() + "/" + c.id() + "/" + label(row, col));
    }

    static String label(int row, int col) { return (char) ('A' + row) + String.valueOf(col + 1); }

    int free(Catalog.Session s, Catalog.Sector c) {
        if (!c.seated()) return c.capacity() - (int) orders.stream().filter(o -> o.session.id().equals(s.id()) && o.sector.id().equals(c.id())).mapToLong(o -> o.tickets.size()).sum();
        int n = 0;
        for (int r = 0; r < c.rows(); r++) for (int k = 0; k < c.cols(); k++) if (!occupied(s, c, r, k)) n++;
        return n;
    }

    Catalog.Sector sector(Catalog.Session s, String id) {
        return Arrays.stream(s.ev().sectors()).filter(c -> id == null || id.isEmpty() ? c.seated() : c.id().equals(id)).findFirst().orElse(null);
    }

    String ticketTypes(Map<String, String> q) {
        String root = "ListarIngressoResponse";
        Catalog.Session s = cat.session(q.getOrDefault("idSessao", ""));
        if (s == null || !s.at().isAfter(LocalDateTime.now())) return X.err(root, "DetalhesErros", 11, "Sessão não encontrada ou encerrada");
        Catalog.Sector c = Arrays.stream(s.ev().sectors()).filter(k -> k.id().equals(q.get("IdSetor"))).findFirst().orElse(null);
        if (c == null) return X.err(root, "DetalhesErros", 12, "Setor não encontrado");
        int max = Math.min(8, free(s, c));
        X x = new X(root);
        x.leaf("Ingresso", "idIngresso", c.id() + "1", "TpIngresso", "Inteira", "Valor", X.money(c.price()), "Taxa", X.money(c.price() / 10),
                "Imposto", "0,00", "InfoExtra", "", "QtdIng", max, "iQtdMax", max, "Obs", "", "InfoExtra2", "", "IdTipoInfoExtra", "",
                "EnviaInformacao", false, "NovoCheckout", true);
        x.leaf("Ingresso", "idIngresso", c.id() + "2", "TpIngresso", "Meia-entrada", "Valor", X.money(c.price() / 2), "Taxa", X.money(c.price() / 20),
                "Imposto", "0,00", "InfoExtra", "Apresente na entrada o documento que dá direito à meia-entrada.", "QtdIng", max, "iQtdMax", max,
                "Obs", "Estudantes, professores e maiores de 60 anos.", "InfoExtra2", "Número do documento", "IdTipoInfoExtra", "1",
                "EnviaInformacao", true, "NovoCheckout", true);
        return x.toString();
    }

    String seatPlan(Map<String, String> q) {
        String root = "ListarPlantaResponse";
        Catalog.Session s = cat.session(q.getOrDefault("IdSessao", ""));
        if (s == null) return X.err(root, "DetalhesErros", 11, "Sessão não encontrada");
        Catalog.Sector c = sector(s, q.get("idSetor"));
        if (c == null || !c.seated()) return X.err(root, "DetalhesErros", 12, "Setor sem lugares marcados");
        X x = new X(root).open("Planta", "Linhas", c.rows(), "Colunas", c.cols());
        for (int r = 0; r < c.rows(); r++)
            for (int k = 0; k < c.cols(); k++)
                x.leaf("Cadeira", "Linha", r + 1, "Coluna", k + 1, "Status", occupied(s, c, r, k) ? "O" : "L",
                        "Tipo", kind(c, r, k), "IdLugar", label(r, k), "SubTipo", sub(c, r), "NmSubTipo", r == c.love() ? "Namoradeira" : kind(c, r, k).equals("D") ? "Cadeirante" : "Poltrona",
                        "PosLug", k + 1, "PrecoDif", r == c.love());
        x.close("Planta").leaf("Preco", "NmTpLugar", "Poltrona", "TpLugar", "C", "SubTpLugar", "N000", "Valor", X.money(c.price()), "Taxa", X.money(c.price() / 10), "Imposto", "0,00");
        if (c.love() >= 0)
            x.leaf("Preco", "NmTpLugar", "Namoradeira", "TpLugar", "C", "SubTpLugar", "T000", "Valor", X.money(c.price() + LOVE_EXTRA), "Taxa", X.money(c.price() / 10), "Imposto", "0,00");
        return x.toString();
    }

    /** Seat type: the first two seats of the front row are for wheelchairs ("D"), the others common ("C"). */
    static String kind(Catalog.Sector c, int row, int col) { return row == 0 && col < 2 && row != c.love() ? "D" : "C"; }

    /** Seat subtype: the sector's love-seat row is "T000" (Namoradeira, own price), every other row "N000". */
    static String sub(Catalog.Sector c, int row) { return row == c.love() ? "T000" : "N000"; }

    String deliveries(Map<String, String> q) {
        String root = "LocalEntregaResponse";
        Catalog.Session s = cat.session(q.getOrDefault("IdSessao", ""));
        if (s == null) return X.err(root, "DetalhesErro", 11, "Sessão não encontrada");
        X x = new X(root);
        for (int i = 0; i < DELIVERY.length; i++) x.leaf("LocalEntrega", "IdLocEntrega", DELIVERY[i][0], "LocalEntrega", DELIVERY[i][1], "Obs", DELIVERY[i][2], "TaxaEntrega", X.money(Double.parseDouble(DELIVERY[i][3])));
        return x.toString();
    }

    // ---- orders ----

    static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return n.length() >= 13 && n.length() <= 19 && sum % 10 == 0;
    }

    static List<String> list(Map<String, String> q, String k) {
        return Arrays.stream(q.getOrDefault(k, "").split(";")).filter(v -> !v.isEmpty()).collect(Collectors.toList());
    }

    /** CompraCliente: checks the customer, session, sector, seats or quantities and card; stores the order. */
    String buy(Map<String, String> q) {
        String root = "CompraClienteResponse", guid = q.getOrDefault("IdGrVendaGuid", "");
        Order same = orders.stream().filter(o -> !guid.isEmpty() && o.guid.equals(guid)).findFirst().orElse(null);
        if (same != null) return order(root, same);
        Map<String, String> a = bySignature(q.getOrDefault("assinaturaCliente", ""));
        if (a == null || !a.get("idConta").equals(q.get("idCliente"))) return X.err(root, "DetalhesErro", 22, "Cliente não autenticado");
        Catalog.Session s = cat.session(q.getOrDefault("IdSessao", ""));
        if (s == null || !s.at().isAfter(LocalDateTime.now())) return X.err(root, "DetalhesErro", 11, "Sessão não encontrada ou encerrada");
        Catalog.Sector c = sector(s, q.get("IdSetor"));
        if (c == null) return X.err(root, "DetalhesErro", 12, "Setor não encontrado");
        List<String> types = list(q, "IdTpIngresso"), qty = list(q, "QtdIngresso"), seats = list(q, "IdLugar"), kinds = new ArrayList<>();
        if (c.seated()) {
            if (seats.isEmpty() || seats.size() != types.size()) return X.err(root, "DetalhesErro", 24, "Escolha um lugar para cada ingresso");
            kinds.addAll(types);
        } else {
            if (types.isEmpty() || qty.size() != types.size()) return X.err(root, "DetalhesErro", 24, "Informe a quantidade de ingressos");
            for (int i = 0; i < types.size(); i++) kinds.addAll(Collections.nCopies(Integer.parseInt(digits(qty.get(i))), types.get(i)));
        }
        if (kinds.stream().anyMatch(k -> !k.equals(c.id() + "1") && !k.equals(c.id() + "2"))) return X.err(root, "DetalhesErro", 24, "Tipo de ingresso inválido");
        if (kinds.isEmpty() || kinds.size() > 8) return X.err(root, "DetalhesErro", 24, "Compre de 1 a 8 ingressos");
        for (String seat : seats) {
            Matcher m = Pattern.compile("([A-Z])(\\d+)").matcher(seat);
            if (!m.matches() || m.group(1).charAt(0) - 'A' >= c.rows() || Integer.parseInt(m.group(2)) > c.cols() || Integer.parseInt(m.group(2)) < 1)
                return X.err(root, "DetalhesErro", 24, "Lugar " + seat + " não existe");
            if (occupied(s, c, m.group(1).charAt(0) - 'A', Integer.parseInt(m.group(2)) - 1) || seats.indexOf(seat) != seats.lastIndexOf(seat))
                return X.err(root, "DetalhesErro", 26, "Lugar " + seat + " já vendido");
        }
        if (!c.seated() && free(s, c) < kinds.size()) return X.err(root, "DetalhesErro", 27, "Ingressos esgotados");
        String enc = q.getOrDefault("encPaymentData", "");
        if (!enc.isEmpty() && (wallet.payment(q.get("encKey"), enc) == null || walletPaid.contains(enc)))
            return X.err(root, "DetalhesErro", 25, "Pagamento da carteira digital não reconhecido ou já usado");
        if (enc.isEmpty()) {
            YearMonth exp;
            try { exp = YearMonth.of(Integer.parseInt(digits(q.get("AnoValidade"))), Integer.parseInt(digits(q.get("MesValidade")))); }
            catch (RuntimeException e) { exp = null; }
            if (!luhn(digits(q.get("NumeroCartao"))) || !digits(q.get("CodSeguranca")).matches("\\d{3,4}") || exp == null || exp.isBefore(YearMonth.now()))
                return X.err(root, "DetalhesErro", 25, "Cartão recusado: confira número, validade e código de segurança");
        }
        if (!enc.isEmpty()) walletPaid.add(enc);
        String[] del = Arrays.stream(DELIVERY).filter(d -> d[0].equals(q.get("IdLocEntrega"))).findFirst().orElse(DELIVERY[0]);
        List<Ticket> tickets = new ArrayList<>();
        int n = orders.size() + 1;
        double total = Double.parseDouble(del[3]);
        for (int i = 0; i < kinds.size(); i++) {
            boolean half = kinds.get(i).endsWith("2");
            String seat = c.seated() ? seats.get(i) : "";
            double price = (half ? c.price() / 2 : c.price()) + (c.seated() && seat.charAt(0) - 'A' == c.love() ? LOVE_EXTRA : 0);
            total += price * 1.1;
            tickets.add(new Ticket(String.format("%06d%04d%02d", 900000 + n, s.id().hashCode() & 0x1fff, i + 1), kinds.get(i), half ? "Meia-entrada" : "Inteira", price, c, seat));
            if (c.seated()) taken.add(s.id() + "/" + c.id() + "/" + seat);
        }
        String id = String.valueOf(5000000 + n);
        Order o = new Order(id, guid.isEmpty() ? "{" + UUID.randomUUID() + "}" : guid, Integer.toString(36 * 36 * 36 * 36 + n * 7919, 36).toUpperCase(),
                a.get("idConta"), s, c, del[0], tickets, total, total > 1000);
        orders.add(o);
        return order(root, o);
    }

    /** A stored order as CompraCliente and ListaVendaDetalhe answer it. */
    String order(String root, Order o) {
        Catalog.Evento ev = o.session.ev();
        X x = new X(root).leaf("Venda", "IdGrVendaGuid", o.guid, "IdGrVenda", o.id, "CodBusca", o.locator, "NmLocal", ev.roomName(),
                "NmGrupo", ev.venue().name(), "NmSetor", o.sector.name(), "IdTpSessao", ev.show().kind() == 0 ? "" : ev.show().kind(),
                "IdTpLegenda", ev.show().legend() == 0 ? "" : ev.show().legend(), "QtdIngressos", o.tickets.size(),
                "StatusPagamento", o.review ? "R" : "A", "UrlPassbook", "https://cart.tickets.example/passbook/" + o.id + ".pkpass");
        x.leaf("Retorno", "Codigo", o.review ? 108 : 44, "Descricao", o.review ? "Compra em análise" : "Compra realizada com sucesso");
        x.open("ListaCodBarra");
        for (Ticket t : o.tickets) {
            x.open("CodBarra").text("IdCodBarra", t.code).text("IdTpIngresso", t.type).text("NmTpIngresso", t.typeName).text("ValorIng", X.money(t.price))
                    .text("Base64", Base64.getEncoder().encodeToString(X.png(t.code)));
            int row = t.seat.isEmpty() ? -1 : t.seat.charAt(0) - 'A';
            x.text("Lugar", t.seat).text("TipoLugar", row < 0 ? "" : kind(o.sector, row, Integer.parseInt(t.seat.substring(1)) - 1))
                    .text("SubTipoLugar", row < 0 ? "" : sub(o.sector, row));
            x.text("UrlPassbook", "https://cart.tickets.example/passbook/" + t.code + ".pkpass").close("CodBarra");
        }
        x.close("ListaCodBarra").leaf("voucher", "Imagem", "https://cart.tickets.example/voucher/" + o.id + ".png", "Url", "https://cart.tickets.example/voucher/" + o.id + ".png");
        return x.toString();
    }

    String orderDetail(Map<String, String> q) {
        String guid = q.getOrDefault("IdGrVendaGuid", ""), id = q.getOrDefault("IdGrVenda", "");
        Order o = orders.stream().filter(k -> (!guid.isEmpty() && k.guid.replace("{", "").replace("}", "").equalsIgnoreCase(guid.replace("{", "").replace("}", "")))
                || (!id.isEmpty() && k.id.equals(id))).findFirst().orElse(null);
        return o == null ? X.err("ListaVendaDetalheResponse", "DetalhesErros", 13, "Compra não encontrada") : order("ListaVendaDetalheResponse", o);
    }

    /** Lista_Venda_Geral_Cliente: the customer's orders, newest session first; todas=false keeps those still to come. */
    String orders(Map<String, String> q) {
        String root = "ListaVendaGeralResponse";
        Map<String, String> a = bySignature(q.getOrDefault("assinaturaCliente", ""));
        if (a == null || !a.get("idConta").equals(q.get("IdCliente"))) return X.err(root, "DetalhesErros", 22, "Cliente não autenticado");
        boolean all = "true".equalsIgnoreCase(q.get("todas"));
        X x = new X(root);
        orders.stream().filter(o -> o.customer.equals(a.get("idConta")) && (all || o.session.at().isAfter(LocalDateTime.now())))
                .sorted(Comparator.comparing((Order o) -> o.session.at()).reversed()).forEach(o -> {
                    Catalog.Evento ev = o.session.ev();
                    x.open("Venda", "DataSessao", o.session.at().format(Catalog.FULL), "QtdIngressos", o.tickets.size(), "StatusPagamento", o.review ? "R" : "A",
                            "NmGrupo", ev.venue().name(), "NmEvento", ev.show().name(), "FiguraHorizontal", Catalog.IMG + ev.show().pai() + "_horizontal.png",
                            "NmLocal", ev.roomName(), "IdLocEnt", o.delivery, "IdGrVenda", o.id, "CodBusca", o.locator, "IdGrVendaGuid", o.guid,
                            "IdAssento", o.tickets.get(0).seat, "IdCodBarra", o.tickets.get(0).code);
                    x.leaf("voucher", "Imagem", "https://cart.tickets.example/voucher/" + o.id + ".png", "Url", "https://cart.tickets.example/voucher/" + o.id + ".png");
                    x.close("Venda");
                });
        return x.toString();
    }

    String sendTickets(Map<String, String> q) {
        String root = "EnviarIngressoResponse";
        boolean known = orders.stream().anyMatch(o -> o.id.equals(q.get("IdGrVenda")));
        if (!known) return X.err(root, "DetalhesErros", 13, "Compra não encontrada");
        if (!q.getOrDefault("destinatario", "").contains("@")) return X.err(root, "DetalhesErros", 24, "E-mail do destinatário inválido");
        return new X(root).leaf("Codigo", "Codigo", 0).toString();
    }

    /** ColetaDispositivo: acknowledges a device profile with its session id and the number of variables read. */
    String collect(String json) {
        Matcher id = Pattern.compile("\"SessionID\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        Matcher vars = Pattern.compile("\"Variables\"\\s*:\\s*\\{([^}]*)\\}").matcher(json);
        boolean ok = id.find() && !id.group(1).isEmpty();
        int n = vars.find() ? (int) Pattern.compile("\"\\s*:").matcher(vars.group(1)).results().count() : 0;
        return String.format("{\"Recebido\": %b, \"SessionID\": \"%s\", \"Variaveis\": %d}", ok, ok ? id.group(1) : "", n);
    }

    /** orders/check-visa-discounts: 10% off each ticket paid with a Visa card of the wallet, at most 20,00 in all. */
    String discount(String json) {
        Map<String, Object> body = Json.map(json);
        double sum = Json.find(body, "tickets").stream().mapToDouble(Double::parseDouble).sum();
        Wallet.Payment p = wallet.payment(String.valueOf(body.get("encKey")), String.valueOf(body.get("encPaymentData")));
        double off = p != null && p.card().brand().equals("VISA") ? Math.min(20, Math.round(sum * 10) / 100.0) : 0;
        String msg = off > 0 ? "Você ganhou R$ " + X.money(off) + " de desconto pagando com o cartão Visa da carteira digital." : "Esta compra não tem desconto.";
        return Json.write(Map.of("discountAmount", off, "alert", Map.of("title", off > 0 ? "Desconto aplicado" : "Sem desconto", "message", msg)));
    }
}
