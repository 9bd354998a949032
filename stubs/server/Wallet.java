// Stand-in for the checkout SDK's wallet service (merchant status, sign-in, checkout intent, payment, cards, addresses),
// served by TicketServer on the wallet hosts. JSON is shaped as the SDK's Gson models read it. Each account has its cards
// (the main account's third asks for 3-D Secure) and addresses; cards added or deleted, addresses added, tokens, intents and
// payments live in memory; the address lookup knows a few CEPs, and the maps geocode (routed here by TicketServer) a few US ZIPs.
// Errors: ServiceResponse {"responseStatus": {...}}; intent/payment errors also carry {"error": {"code", "description"}}.
// Account paths: enrolment, lost/forgotten password (codes it "e-mails" are kept and listed by GET sentCodes?to=),
// password reset, step-up code at sign-in (2fa), updated terms. The SDK's session id (header X-THMID or
// dfpSessionId) ties an enrolment or a verified reset code to the password that follows, and the terms to their
// acceptance; a session whose password was set, or whose terms were accepted, is signed in.
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Year;
import java.util.*;
import java.util.regex.*;

final class Wallet {
    record Reply(int status, String json) {}
    record Card(String id, String number, String brand, String type, String name, String month, String year, boolean byDefault, String addressId, boolean threeDS, String nickName) {}
    record Intent(String id, String user, String apiKey, String total, String currency, String orderId, List<Card> cards, List<String> addresses) {}
    record Payment(String encKey, String callId, Card card, String total, String currency) {}

    static final String LOGIN = "cliente@tickets.example", PASSWORD = "carteira123", NAME = "Maria Cliente";
    // Sign-in asks VERIFY for a code sent by e-mail, TERMS to accept updated terms; FORGOT is for resetting a password
    static final String VERIFY = "verifica@tickets.example", TERMS = "termos@tickets.example", FORGOT = "esqueci@tickets.example", TERMS_GUID = "tc-br-pt-3";
    static final Map<String, Object> ADDRESS = address("ad-1001-1", NAME, "Rua das Flores, 10", "Pinheiros", "São Paulo", "SP", "05422-010", "BR");
    // The data set's accounts start with the Visa and Mastercard and the address (the main account also has the 3-D Secure
    // card); an enrolled account starts with none
    static final List<Card> CARDS = List.of(
            new Card("pi-1001-1", "4111111111111111", "VISA", "CREDIT", NAME, "12", String.valueOf(Year.now().getValue() + 4), true, "ad-1001-1", false, null),
            new Card("pi-1001-2", "5555555555554444", "MASTERCARD", "CREDIT", NAME, "06", String.valueOf(Year.now().getValue() + 2), false, "ad-1001-1", false, null));
    final Map<String, List<Card>> cards = new HashMap<>(Map.of(LOGIN, new ArrayList<>(List.of(CARDS.get(0), CARDS.get(1),
            new Card("pi-1001-3", "4000000000001091", "VISA", "CREDIT", NAME, "09", String.valueOf(Year.now().getValue() + 3), false, "ad-1001-1", true, null)))));
    final Map<String, List<Map<String, Object>>> addressBook = new HashMap<>();
    // The first digits of ELO cards (the SDK asks for them when the merchant takes ELO); brands otherwise by prefix
    static final List<String> ELO_BINS = List.of("401178", "431274", "438935", "451416", "457393", "504175", "506699", "509048", "636297", "636368");
    int added;
    final Map<String, String> secureChallenges = new HashMap<>(), authenticated = new HashMap<>();   // 3-D Secure payload / issuer answer -> intent
    String host;
    final Map<String, String> tokens = new HashMap<>();       // access or refresh token -> user
    final Map<String, Intent> intents = new LinkedHashMap<>();
    final Map<String, Payment> payments = new HashMap<>();     // encPaymentData -> payment
    final SecureRandom random = new SecureRandom();
    int events;
    final Map<String, String> passwords = new HashMap<>(Map.of(LOGIN, PASSWORD, VERIFY, PASSWORD, TERMS, PASSWORD, FORGOT, PASSWORD)); // null: still to set
    final Map<String, List<String>> sent = new HashMap<>();     // e-mail -> codes sent to it, the last one valid
    final Map<String, Integer> wrong = new HashMap<>();          // account -> wrong reset codes in a row (3 lock it)
    final Map<String, String> resets = new HashMap<>();          // session -> account whose password it may set
    final Map<String, String> challenges = new HashMap<>();      // step-up challenge token -> account
    final Map<String, String> terms = new HashMap<>();           // session -> account with terms to accept
    final Set<String> accepted = new HashSet<>();
    final Map<String, String> sessions = new HashMap<>();        // session -> account signed in by a password set or terms accepted

    List<Card> cardsOf(String user) { return cards.computeIfAbsent(user, u -> new ArrayList<>(CARDS)); }

    List<Map<String, Object>> addressesOf(String user) { return addressBook.computeIfAbsent(user, u -> new ArrayList<>(List.of(ADDRESS))); }

    static boolean serves(String path) {
        return path.contains("/wallet-services-web/") || path.contains("/apps/vxo-mobile/") || path.contains("/consumer-api/") || path.contains("/logging/")
                || path.endsWith("/cardMetadataSvc/cardBins") || path.contains("/metadata-services/") || path.endsWith("/3ds/acs");
    }

    static Map<String, Object> address(String id, String person, String line1, String line2, String city, String state, String cep, String country) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id); a.put("personName", person); a.put("line1", line1); a.put("line2", line2); a.put("city", city);
        a.put("stateProvinceCode", state); a.put("postalCode", cep); a.put("countryCode", country); a.put("default", true);
        a.put("verificationStatus", "VERIFIED");
        return a;
    }

    static Reply status(int status, String code, String message) {
        return new Reply(status, Json.write(Map.of("responseStatus", Map.of("status", status, "code", code, "severity", "ERROR", "message", message),
                "error", Map.of("code", status, "description", message))));
    }

    Reply answer(String method, String path, Map<String, String> q, String body, Map<String, List<String>> headers) {
        String session = headers.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase("X-THMID") || e.getKey().equalsIgnoreCase("dfpSessionId"))
                .map(e -> e.getValue().get(0)).findFirst().orElse("");
        // Any header ending in a live token signs the request in (the SDK's auth header name is its own); a request with
        // none acts for the session's own sign-in (a password set, terms accepted), and for none while its terms are pending.
        String user = headers.values().stream().flatMap(List::stream).flatMap(v -> tokens.keySet().stream().filter(v::endsWith)).map(tokens::get)
                .findFirst().orElse(terms.containsKey(session) ? null : sessions.get(session));
        host = headers.getOrDefault("Host", List.of("secure.checkout.example")).get(0);
        if (path.endsWith("/wallet-services-web/merchant")) return merchant(q);
        if (path.endsWith("/oauth2/token") && method.equals("POST")) return signIn(q, session);
        if (path.endsWith("/oauth2/token/tnc") && user == null) return acceptTerms(session, Json.find(Json.map(body), "termsGUIDs", "guid"));
        if (path.endsWith("/oauth2/token/tnc") || path.endsWith("/renewal"))
            return user == null ? status(401, "INVALID_TOKEN", "Sessão expirada") : tokensFor(user);
        if (path.endsWith("/consumer-api/v1/account/ARMGUID") && method.equals("POST")) return enrol(session, Json.map(body));
        if (path.endsWith("/account/ARMGUID/resetPassword")) return resetPassword(session, Json.map(body));
        if (path.endsWith("/consumer-api/v1/lostPassword")) return lostPassword(Json.map(body));
        if (path.endsWith("/forgotPassword/verifyToken")) return verifyToken(session, Json.map(body));
        if (path.endsWith("/oauth2/token/2fa/challenge"))
            return challenges.containsValue(q.getOrDefault("emailID", "").toLowerCase()) ? sendCode(q.get("emailID")) : status(401, "INVALID_TOKEN", "Nenhuma verificação pendente");
        if (path.endsWith("/oauth2/token/2fa")) return verifyCode(Json.map(body));
        if (path.endsWith("/consumer-api/v1/sentCodes")) return new Reply(200, Json.write(Map.of("codes", sent.getOrDefault(q.getOrDefault("to", "").toLowerCase(), List.of()))));
        if (path.endsWith("/logout")) {
            tokens.values().removeIf(u -> u.equals(user));
            return new Reply(200, Json.write(Map.of("responseStatus", Map.of("status", 200, "code", "OK", "message", "Sessão encerrada"))));
        }
        if (path.endsWith("/logging/logEvent")) return new Reply(200, Json.write(Map.of("responseStatus", Map.of("status", 200, "code", "OK", "message", "evento " + ++events))));
        Matcher m = Pattern.compile(".*/xo/intent/([^/]+)").matcher(path);
        if (path.endsWith("/xo/account/ARMGUID/intent") && method.equals("POST")) return intent(user, q, Json.map(body));
        if (m.matches() && method.equals("PUT")) return pay(user, m.group(1), Json.map(body));
        Matcher pi = Pattern.compile(".*/pi/account/ARMGUID/paymentinstrument(?:/([^/]+))?").matcher(path);
        if (pi.matches()) return instrument(user, method, pi.group(1), Json.map(body));
        if (path.endsWith("/3ds/acs")) return issuer(q);
        if (path.endsWith("/cardMetadataSvc/cardBins")) return new Reply(200, Json.write(Map.of("cardBins", List.of(Map.of("eloBins", ELO_BINS)))));
        if (path.endsWith("/account/ARMGUID/address") && method.equals("POST")) return saveAddress(user, Json.map(body));
        if (path.endsWith("/addressLookup/addresses")) return lookup(q);
        return status(404, "NOT_FOUND", "Recurso não encontrado: " + path);
    }

    /** GET merchant: active for any API key; none given answers 400 (the SDK then locks its button). */
    Reply merchant(Map<String, String> q) {
        String key = q.getOrDefault("apiKey", "");
        if (key.isBlank()) return status(400, "INVALID_API_KEY", "Chave de API ausente");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("clientId", "tickets-" + Integer.toHexString(key.hashCode()));
        config.put("merchantCountryCode", "BR");
        config.put("displayName", q.getOrDefault("profileName", "").isEmpty() ? "Tickets" : q.get("profileName"));
        config.put("newUserWelcomeMessage", "Pague seus ingressos com a carteira digital");
        config.put("newUserWelcomeMessageDescription", "Seus cartões e endereços num só lugar.");
        return new Reply(200, Json.write(Map.of("merchantStatus", "ACTIVE", "merchantConfig", config)));
    }

    /** POST oauth2/token (form): grant_type password checks the account (VERIFY gets a code, TERMS its terms); refresh_token renews a live token. */
    Reply signIn(Map<String, String> q, String session) {
        String grant = q.getOrDefault("grant_type", "password");
        if (grant.equals("refresh_token")) {
            String u = tokens.get(q.getOrDefault("refresh_token", ""));
            return u == null ? status(401, "INVALID_TOKEN", "Sessão expirada") : tokensFor(u);
        }
        String login = q.getOrDefault("username", q.getOrDefault("userName", q.getOrDefault("email", ""))).toLowerCase();
        sessions.remove(session);
        terms.remove(session);
        if (passwords.get(login) == null || !passwords.get(login).equals(q.get("password")))
            return status(401, "INVALID_CREDENTIALS", "E-mail ou senha incorretos");
        if (login.equals(VERIFY)) {
            String challenge = token();
            challenges.put(challenge, login);
            sendCode(login);
            // tmSessionId is the text the step-up screen shows above its answer field
            Map<String, Object> info = Map.of("smChallengeToken", challenge, "clientId", "vxo-mobile", "merchantId", "tickets", "referenceId", "ch-" + challenges.size(),
                    "tmSessionId", "Enviamos um código de 6 dígitos para " + login + ". Digite-o para continuar.");
            return new Reply(200, Json.write(Map.of("status", "CHALLENGE", "challengeInfo", info)));
        }
        if (login.equals(TERMS) && !accepted.contains(login)) {
            terms.put(session, login);
            Map<String, Object> entry = Map.of("guid", TERMS_GUID, "type", "TERMS", "version", 3, "country", "BR", "language", "pt");
            return new Reply(200, Json.write(Map.of("status", "ACCEPT_NEW_TERMS", "tncEntryInfo", List.of(entry))));
        }
        return tokensFor(login);
    }

    /** POST oauth2/token/tnc with no live token: the session's account accepts its terms and is signed in. */
    Reply acceptTerms(String session, List<String> guids) {
        String login = terms.get(session);
        if (login == null || !guids.contains(TERMS_GUID)) return status(401, "INVALID_TOKEN", "Sessão expirada");
        terms.remove(session);
        accepted.add(login);
        sessions.put(session, login);
        return tokensFor(login);
    }

    /** POST account (enrolment): a new e-mail makes an account, with no cards and no addresses, whose password this session sets next. */
    Reply enrol(String session, Map<String, Object> req) {
        String email = Json.find(req, "vuser", "emailAddress").stream().findFirst().orElse("").toLowerCase();
        if (passwords.containsKey(email)) return status(409, "USER_ALREADY_ENROLLED", "Já existe uma conta com este e-mail");
        passwords.put(email, null);
        cards.put(email, new ArrayList<>());
        addressBook.put(email, new ArrayList<>());
        resets.put(session, email);
        return new Reply(200, Json.write(Map.of("uuid", token())));
    }

    /** POST resetPassword: sets the password of the account this session enrolled or verified; the session is then signed in. */
    Reply resetPassword(String session, Map<String, Object> req) {
        String login = resets.remove(session), password = String.valueOf(req.getOrDefault("newPassword", ""));
        if (login == null) return status(401, "INVALID_TOKEN", "Sessão expirada");
        passwords.put(login, password);
        sessions.put(session, login);
        return new Reply(200, Json.write(Map.of("status", "SUCCESS")));
    }

    /** POST lostPassword: e-mails a code to a known account. */
    Reply lostPassword(Map<String, Object> req) {
        String login = String.valueOf(req.getOrDefault("userName", "")).toLowerCase();
        if (!passwords.containsKey(login)) return status(404, "USER_NOT_FOUND", "Nenhuma conta com este e-mail");
        sendCode(login);
        return new Reply(200, "{}");
    }

    /** POST forgotPassword/verifyToken: the last code sent lets this session set the password; 3 wrong codes in a row lock the account (423). */
    Reply verifyToken(String session, Map<String, Object> req) {
        String login = String.valueOf(req.getOrDefault("userName", "")).toLowerCase();
        List<String> codes = sent.getOrDefault(login, List.of());
        if (wrong.getOrDefault(login, 0) >= 3) return status(423, "ACCOUNT_LOCKED", "Conta bloqueada após tentativas erradas");
        if (codes.isEmpty() || !codes.get(codes.size() - 1).equals(req.get("activationToken")))
            return wrong.merge(login, 1, Integer::sum) >= 3 ? status(423, "ACCOUNT_LOCKED", "Conta bloqueada após tentativas erradas")
                    : status(400, "INVALID_CODE", "Código incorreto");
        wrong.remove(login);
        resets.put(session, login);
        return new Reply(200, Json.write(Map.of("status", "SUCCESS")));
    }

    /** "E-mails" (keeps) a new six-digit code to a known account. */
    Reply sendCode(String email) {
        String login = email.toLowerCase();
        if (!passwords.containsKey(login)) return status(404, "USER_NOT_FOUND", "Nenhuma conta com este e-mail");
        sent.computeIfAbsent(login, k -> new ArrayList<>()).add(String.format("%06d", random.nextInt(1_000_000)));
        return new Reply(200, "{}");
    }

    /** POST oauth2/token/2fa: the step-up answer (or 2faValue) must be the last code sent to the challenged account. */
    Reply verifyCode(Map<String, Object> req) {
        String login = challenges.get(String.valueOf(req.get("smChallengeToken")));
        if (login == null && challenges.containsValue(String.valueOf(req.get("2faContextKey")).toLowerCase()))
            login = String.valueOf(req.get("2faContextKey")).toLowerCase();
        List<String> answers = req.containsKey("2faValue") ? List.of(String.valueOf(req.get("2faValue"))) : Json.find(req, "answerList", "answer");
        List<String> codes = login == null ? List.of() : sent.getOrDefault(login, List.of());
        if (codes.isEmpty() || !answers.contains(codes.get(codes.size() - 1))) return status(401, "INVALID_CODE", "Código incorreto");
        challenges.values().remove(login);
        return tokensFor(login);
    }

    Reply tokensFor(String user) {
        String access = token(), refresh = token();
        tokens.put(access, user);
        tokens.put(refresh, user);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "SUCCESS"); r.put("access_token", access); r.put("refresh_token", refresh); r.put("expires_in", 900);
        r.put("token_type", "Bearer"); r.put("scope", "checkout"); r.put("deviceID", Integer.toHexString(user.hashCode()));
        r.put("tncEntryInfo", List.of()); r.put("country", "BR"); r.put("languageCode", "pt");
        return new Reply(200, Json.write(r));
    }

    String token() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** POST intent: the signed-in user's cards of the accepted brands and addresses in the accepted regions. */
    Reply intent(String user, Map<String, String> q, Map<String, Object> req) {
        if (user == null) return status(401, "INVALID_TOKEN", "Entre na carteira para continuar");
        String total = String.valueOf(req.getOrDefault("total", "")), currency = String.valueOf(req.getOrDefault("currencyCode", ""));
        if (!total.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(total) <= 0 || !currency.matches("[A-Z]{3}"))
            return status(400, "INVALID_REQUEST", "Valor ou moeda inválidos");
        Set<String> brands = new HashSet<>(Json.find(req, "merchantConfig", "paymentConstraints", "paymentTypes", "paymentType", "cardBrand"));
        Set<String> ship = new HashSet<>(Json.find(req, "merchantConfig", "shippingConstraints", "acceptedRegions", "region", "countryCode"));
        Set<String> bill = new HashSet<>(Json.find(req, "merchantConfig", "billingConstraints", "acceptedRegions", "region", "countryCode"));
        List<Card> offered = new ArrayList<>(cardsOf(user).stream().filter(c -> (brands.isEmpty() || brands.contains(c.brand())) && (bill.isEmpty() || bill.contains(ADDRESS.get("countryCode")))).toList());
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> a : addressesOf(user)) {
            if (!ship.isEmpty() && !ship.contains(a.get("countryCode"))) continue;
            Map<String, Object> b = new LinkedHashMap<>(a);
            b.put("billingAccepted", bill.isEmpty() || bill.contains(a.get("countryCode")));
            shown.add(b);
        }
        List<String> addresses = shown.stream().map(a -> (String) a.get("id")).toList();
        Intent in = new Intent("in-" + (intents.size() + 1) + "-" + token().substring(0, 8), user, q.getOrDefault("apikey", ""), total, currency,
                String.valueOf(req.getOrDefault("orderId", "")), offered, addresses);
        intents.put(in.id(), in);
        List<Object> pis = new ArrayList<>();
        for (Card c : offered) pis.add(json(user, c));
        // The merchant's constraints come back as the intent's paymentInfo (empty lists: the SDK's defaults apply)
        Map<String, Object> info = Map.of("paymentConstraints", Map.of("paymentTypes", Map.of("paymentType", brands.stream().map(b -> Map.of("cardBrand", b)).toList())),
                "billingConstraints", Map.of("acceptedRegions", Map.of("region", bill.stream().map(c -> Map.of("countryCode", c)).toList())),
                "shippingConstraints", Map.of("acceptedRegions", Map.of("region", ship.stream().map(c -> Map.of("countryCode", c)).toList())));
        return new Reply(200, Json.write(Map.of("intentId", in.id(), "paymentInstrument", pis, "shippingAddress", shown, "paymentInfo", info)));
    }

    /** PUT intent/{id}: pays an open intent of the signed-in user (id = the intent's, or one of its cards') with the chosen card. */
    Reply pay(String user, String id, Map<String, Object> req) {
        if (user == null) return status(401, "INVALID_TOKEN", "Entre na carteira para continuar");
        Intent in = intents.containsKey(id) ? intents.get(id) : intents.values().stream()
                .filter(i -> i.user().equals(user) && i.cards().stream().anyMatch(c -> c.id().equals(id))).reduce((a, b) -> b).orElse(null);
        if (in == null || !in.user().equals(user)) return status(404, "INTENT_NOT_FOUND", "Pedido de pagamento não encontrado");
        if (payments.values().stream().anyMatch(p -> p.callId().equals(in.id()))) return status(409, "INTENT_COMPLETED", "Pagamento já realizado");
        Object piId = req.get("paymentInstrumentId"), shipId = req.get("shippingAddressId");
        Card card = in.cards().stream().filter(c -> c.id().equals(piId)).findFirst().orElse(null);
        if (card == null) return status(400, "INVALID_PAYMENT_INSTRUMENT", "Cartão não disponível para esta compra");
        if (shipId != null && !in.addresses().contains(shipId)) return status(400, "INVALID_SHIPPING_ADDRESS", "Endereço não disponível para esta compra");
        if (card.threeDS() && !Boolean.TRUE.equals(req.get("isThreeDSVerificationResponse"))) {
            String payload = "pareq-" + token();
            secureChallenges.put(payload, in.id());
            return new Reply(200, Json.write(Map.of("threeDSRequired", true, "threeDSData", Map.of("payload", payload, "acsURL", "https://" + host + "/3ds/acs"))));
        }
        if (card.threeDS() && !in.id().equals(authenticated.remove(String.valueOf(req.get("paResPayload")))))
            return status(400, "AUTHENTICATION_FAILED", "Autenticação 3-D Secure não confirmada pelo emissor");
        String data = Json.write(Map.of("callId", in.id(), "orderId", in.orderId(), "total", in.total(), "currencyCode", in.currency(),
                "accountNumber", card.number(), "expirationDate", Map.of("month", card.month(), "year", card.year()), "nameOnCard", card.name()));
        String[] enc = encrypt(data);
        payments.put(enc[1], new Payment(enc[0], in.id(), card, in.total(), in.currency()));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("encKey", enc[0]); r.put("encPaymentData", enc[1]); r.put("callId", in.id());
        r.put("partialPaymentInstrument", Map.of("lastFourDigits", card.number().substring(card.number().length() - 4), "paymentType", Map.of("cardBrand", card.brand(), "cardType", card.type())));
        if (shipId != null) r.put("partialShippingAddress", Map.of("countryCode", ADDRESS.get("countryCode"), "postalCode", ADDRESS.get("postalCode")));
        r.put("threeDSRequired", false); r.put("riskDecision", "APPROVE");
        return new Reply(200, Json.write(r));
    }

    /**
     * The issuer's 3-D Secure page, posted a payload the stand-in issued and the return address (the posted https value):
     * it sends its answer (PaRes) on to that address; the payment then takes that answer once.
     */
    Reply issuer(Map<String, String> form) {
        String payload = form.values().stream().filter(secureChallenges::containsKey).findFirst().orElse(null);
        String back = form.values().stream().filter(v -> v.startsWith("https://")).findFirst().orElse(null);
        if (payload == null || back == null) return new Reply(400, "<!DOCTYPE html><html><body>Pedido de autenticação inválido</body></html>");
        String pares = "pares-" + token();
        authenticated.put(pares, secureChallenges.remove(payload));
        return new Reply(200, "<!DOCTYPE html><html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + X.esc(back)
                + "\"><input type=\"hidden\" name=\"PaRes\" value=\"" + pares + "\"></form></body></html>");
    }

    /** A card as the SDK's SavedCard reads it. */
    Map<String, Object> json(String user, Card c) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", c.id()); p.put("lastFourDigits", c.number().substring(c.number().length() - 4)); p.put("binSixDigits", c.number().substring(0, 6));
        p.put("paymentType", Map.of("cardBrand", c.brand(), "cardType", c.type())); p.put("expirationDate", Map.of("month", c.month(), "year", c.year()));
        p.put("nameOnCard", c.name()); p.put("nickName", c.nickName() != null ? c.nickName() : c.brand().charAt(0) + c.brand().substring(1).toLowerCase() + " final " + c.number().substring(c.number().length() - 4));
        p.put("default", c.byDefault()); p.put("billingAddress", addressesOf(user).stream().filter(a -> a.get("id").equals(c.addressId())).findFirst().orElse(ADDRESS)); p.put("billingAddressId", c.addressId()); p.put("verificationStatus", "VERIFIED"); p.put("expired", false); p.put("active", true);
        return p;
    }

    /**
     * paymentinstrument: POST adds a card (its number must pass the check digit; brand and BIN from the number), PUT {id}
     * confirms a card's security code, expiry, name and billing address, DELETE {id} removes it. A card added or changed
     * for an open intent joins that intent's cards; a deleted one leaves them.
     */
    Reply instrument(String user, String method, String id, Map<String, Object> req) {
        if (user == null) return status(401, "INVALID_TOKEN", "Entre na carteira para continuar");
        List<Card> mine = cardsOf(user);
        Card old = mine.stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
        if (id != null && old == null) return status(404, "PAYMENT_INSTRUMENT_NOT_FOUND", "Cartão não encontrado");
        if (method.equals("DELETE")) {
            mine.remove(old);
            intents.values().forEach(in -> in.cards().removeIf(c -> c.id().equals(id)));
            return new Reply(200, "{}");
        }
        String number = id == null ? String.join("", Json.find(req, "paymentInstrument", "accountNumber")).replaceAll("\\D", "") : old.number();
        if (!luhn(number)) return status(400, "INVALID_ACCOUNT_NUMBER", "Número de cartão inválido");
        List<String> month = Json.find(req, "paymentInstrument", "expirationDate", "month"), year = Json.find(req, "paymentInstrument", "expirationDate", "year");
        List<String> name = Json.find(req, "paymentInstrument", "nameOnCard"), address = Json.find(req, "billingAddressId");
        // The nickname sent (the add request's URL-encoded) names the card; with none the card keeps its own name
        List<String> nick = Json.find(req, "paymentInstrument", "nickName");
        String nickName = nick.isEmpty() || nick.get(0).isBlank() ? (old == null ? null : old.nickName()) : id == null ? URLDecoder.decode(nick.get(0), StandardCharsets.UTF_8) : nick.get(0);
        Card c = new Card(id == null ? "pi-1001-" + (4 + added++) : id, number, id == null ? brand(number) : old.brand(), "CREDIT",
                name.isEmpty() ? NAME : name.get(0), month.isEmpty() ? old.month() : month.get(0), year.isEmpty() ? old.year() : year.get(0),
                id == null ? mine.isEmpty() : old.byDefault(), address.isEmpty() ? (String) ADDRESS.get("id") : address.get(0), id != null && old.threeDS(), nickName);
        if (old != null) mine.set(mine.indexOf(old), c); else mine.add(c);
        Intent in = intents.get(String.valueOf(req.get("intentId")));
        if (in != null && in.user().equals(user)) {
            in.cards().removeIf(k -> k.id().equals(c.id()));
            in.cards().add(c);
        }
        return new Reply(200, Json.write(Map.of("paymentInstrument", json(user, c))));
    }

    static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return n.length() >= 12 && sum % 10 == 0;
    }

    static String brand(String n) {
        if (ELO_BINS.contains(n.substring(0, 6))) return "ELO";
        if (n.startsWith("4")) return "VISA";
        if (n.matches("5[1-5].*|2[2-7].*")) return "MASTERCARD";
        if (n.matches("3[47].*")) return "AMEX";
        return n.matches("6(011|5).*") ? "DISCOVER" : "UNKNOWN";
    }

    static final Map<String, List<String>> CEPS = Map.of("01310100", List.of("Avenida Paulista", "Bela Vista", "São Paulo", "SP"),
            "05422010", List.of("Rua das Flores", "Pinheiros", "São Paulo", "SP"), "20040020", List.of("Avenida Rio Branco", "Centro", "Rio de Janeiro", "RJ"));

    /** POST account/ARMGUID/address: keeps the request's address (an id of the user's replaces that one; an account's first is its default), answered with its id. */
    @SuppressWarnings("unchecked")
    Reply saveAddress(String user, Map<String, Object> req) {
        if (user == null) return status(401, "INVALID_TOKEN", "Entre na carteira para continuar");
        Map<String, Object> a = req.get("address") instanceof Map<?, ?> m ? new LinkedHashMap<>((Map<String, Object>) m) : new LinkedHashMap<>();
        if (List.of("personName", "line1", "city", "postalCode", "countryCode").stream().anyMatch(k -> String.valueOf(a.getOrDefault(k, "")).isBlank()))
            return status(400, "INVALID_ADDRESS", "Endereço incompleto");
        List<Map<String, Object>> book = addressesOf(user);
        if (!book.removeIf(b -> b.get("id").equals(a.get("id")))) a.put("id", "ad-" + token().substring(0, 8));
        a.put("verificationStatus", "VERIFIED"); a.put("billingAccepted", true);
        a.put("line1raw", a.get("line1"));   // the first line as it was sent
        if (book.isEmpty()) a.put("default", true);
        book.add(a);
        return new Reply(200, Json.write(Map.of("address", a)));
    }

    /** GET addressLookup/addresses: the street of a known Brazilian CEP (digits only); any other finds an empty list. */
    Reply lookup(Map<String, String> q) {
        List<String> s = "BR".equals(q.get("country")) ? CEPS.get(q.getOrDefault("postal_code", "").replaceAll("\\D", "")) : null;
        return new Reply(200, Json.write(Map.of("addresses", s == null ? List.of() : List.of(Map.of("streetName", s.get(0), "neighborhood", s.get(1),
                "city", s.get(2), "stateProvinceCode", s.get(3), "postalCode", q.get("postal_code"))))));
    }

    static final Map<String, List<String>> ZIPS = Map.of("10001", List.of("New York", "New York", "NY"), "94043", List.of("Mountain View", "California", "CA"),
            "60601", List.of("Chicago", "Illinois", "IL"));

    /** GET maps/api/geocode/json?components=filter:value|...: a known US ZIP among the filters' values, as the maps service answers it; any other finds none. */
    String geocode(Map<String, String> q) {
        String zip = Arrays.stream(q.getOrDefault("components", "").split("\\|")).map(f -> f.substring(f.indexOf(':') + 1).trim())
                .filter(ZIPS::containsKey).findFirst().orElse(null);
        if (zip == null) return Json.write(Map.of("status", "ZERO_RESULTS", "results", List.of()));
        List<String> z = ZIPS.get(zip);
        List<Map<String, Object>> parts = List.of(part(zip, zip, "postal_code"), part(z.get(0), z.get(0), "locality", "political"),
                part(z.get(1), z.get(2), "administrative_area_level_1", "political"), part("United States", "US", "country", "political"));
        return Json.write(Map.of("status", "OK", "results", List.of(Map.of("address_components", parts,
                "formatted_address", z.get(0) + ", " + z.get(2) + " " + zip + ", USA", "types", List.of("postal_code")))));
    }

    static Map<String, Object> part(String longName, String shortName, String... types) {
        return Map.of("long_name", longName, "short_name", shortName, "types", List.of(types));
    }

    /** AES-GCM with a fresh key: {encKey (the key), encPaymentData (nonce + cipher text)}, both Base64. */
    String[] encrypt(String json) {
        try {
            KeyGenerator g = KeyGenerator.getInstance("AES");
            g.init(128);
            SecretKey key = g.generateKey();
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] ct = c.doFinal(json.getBytes(StandardCharsets.UTF_8)), out = new byte[12 + ct.length];
            System.arraycopy(iv, 0, out, 0, 12);
            System.arraycopy(ct, 0, out, 12, ct.length);
            return new String[]{Base64.getEncoder().encodeToString(key.getEncoded()), Base64.getEncoder().encodeToString(out)};
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** The wallet payment behind an encKey/encPaymentData pair handed to the ticket server, or null. */
    Payment payment(String encKey, String encPaymentData) {
        Payment p = payments.get(encPaymentData == null ? "" : encPaymentData);
        return p != null && p.encKey().equals(encKey) ? p : null;
    }
}
