/*
 * Holds one ticket purchase and the objects it hangs from, built from one of three sources: XML
 * attributes of a sale record, a database cursor row, or an Android Parcel. The attribute and
 * cursor constructors create fresh Theater, Movie, Room, DeliveryType, MovieSession and Tickets
 * objects and link them, so one flat record becomes a small object graph reached through session
 * and show. Parcel transport writes and reads a fixed subset of fields in one fixed order. Every
 * other field, such as customer, guid, vouchers or payment data, does not cross a parcel and comes
 * back at its default. The rest are plain accessors for checkout data.
 */
package br.eti.faces.ingresso.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import br.eti.faces.ingresso.util.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

public class Order implements Parcelable {

    public String signature;
    public Seats seats;
    public Creditcard creditCard;
    private Theater theater;
    public String locator;
    public DeliveryType deliveryType;
    public String customer;
    public String mobile;
    private Movie movie;
    /**
     * Starts as true for every constructor, including the Parcel one, because it is never written
     * to or read from a parcel.
     */
    private Boolean verificaCompraSessao = true;
    private String id;
    private int quantity;
    private Show show;
    public MovieSession session;
    private Tickets tickets;
    private Room room;
    private String sesisonId;
    public Date date;
    private List<TicketType> ticketTypes;
    /**
     * Filled lazily by getGUID, or replaced by generateGUID.
     */
    private String guid;
    private double valor;
    private String linkIngresso;
    private Sector sector;
    private String idVendaGuid;
    /**
     * Starts as an empty list, so addDocuments works without a prior setDocuments.
     */
    private List<Documento> documents = new ArrayList<>();
    private String urlPassbook;
    private String encPaymentData;
    private List< Voucher> vouchers = new ArrayList<>();

    public String getVoucherUrl() {
        return voucherUrl;
    }

    /**
     * Returns the value it stores, so the cursor constructor can use the call as the right side of
     * an assignment.
     */
    public String setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
        return voucherUrl;
    }

    public String getVoucherImg() {
        return voucherImg;
    }

    public String setVoucherImg(String voucherImg) {
        this.voucherImg = voucherImg;
        return voucherImg;
    }

    private String voucherUrl;
    private String voucherImg;
    private StatusRetorno statusRetorno;
    private String visaCheckoutCallID;
    private String encKey;

    public String getSesisonId() {
        return sesisonId;
    }

    public void setSesisonId(String sesisonId) {
        this.sesisonId = sesisonId;
    }

    public String getIdVendaGuid() {
        return idVendaGuid;
    }

    public void setIdVendaGuid(String idVendaGuid) {
        this.idVendaGuid = idVendaGuid;
    }

    /**
     * Builds the order from one sale record's attributes. Several values are read straight into
     * new linked objects rather than kept as plain fields.
     */
    public Order(Attributes attributes) {
        this.tickets = new Tickets();

        // The expected text is an eight-digit date, a space, then a 24-hour time. On a
        // ParseException the trace is printed and date stays null, and that null date is also
        // passed to the session below.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        try {
            this.date = df.parse(attributes.getValue("DataSessao"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer.parseInt throws NumberFormatException when QtdIngressos is missing or not
        // numeric, which aborts the whole constructor.
        this.quantity = Integer.parseInt(attributes.getValue("QtdIngressos"));
        // Adds one Ticket per unit, each built from the same attributes, so QtdIngressos "3" gives
        // three tickets. The payment status is set again on every pass with the same value; with a
        // quantity of 0 no ticket is added and the status is never set.
        for (int x = 0; x < this.quantity; x++){
            tickets.add(new Ticket(attributes));
            tickets.setStatusPagamento(attributes.getValue("StatusPagamento"));
        }

        this.theater = new Theater();
        this.theater.setName(attributes.getValue("NmGrupo"));

        this.movie = new Movie();
        this.movie.setName(attributes.getValue("NmEvento"));
        this.movie.setPosteHorizontalr(attributes.getValue("FiguraHorizontal"));

        this.room = new Room();
        this.room.setName(attributes.getValue("NmLocal"));

        this.deliveryType = new DeliveryType();
        this.deliveryType.setId(attributes.getValue("IdLocEnt"));

        // Show is built after theater and movie so that it points at those same instances. The
        // session then links date, room and show, so session.getShow().getMovie() reaches the
        // movie set above.
        this.show = new Show();
        this.show.setTheater(theater);
        this.show.setMovie(movie);

        this.session = new MovieSession();
        this.session.setDate(date);
        this.session.setRoom(room);
        this.session.setShow(show);

        this.id = attributes.getValue("IdGrVenda");
        this.locator = attributes.getValue("CodBusca");

        this.idVendaGuid = attributes.getValue("IdGrVendaGuid");
    }

    /**
     * Expects the cursor's columns in this order: id, movie name, theater name, locator, quantity,
     * session date text, delivery id, horizontal poster, room name, payment status, voucher image,
     * voucher URL. Unlike the attribute constructor, the date field and show are left unset, so
     * the date is only reachable through session, and tickets holds a status but no Ticket
     * entries.
     */
    public Order(Cursor c) {
        this.id = c.getString(0);

        this.movie = new Movie();
        this.movie.setName(c.getString(1));

        this.theater = new Theater();
        this.theater.setName(c.getString(2));

        this.locator = c.getString(3);
        this.quantity = c.getInt(4);

        this.session = new MovieSession();
        this.session.setDate(Data.getDataFull(c.getString(5)));

        this.deliveryType = new DeliveryType();
        this.deliveryType.setId(c.getString(6));

        this.movie.setPosteHorizontalr(c.getString(7));

        this.room = new Room();
        this.room.setName(c.getString(8));

        this.tickets = new Tickets();
        this.tickets.setStatusPagamento(c.getString(9));

        // Replaces the default ArrayList with a new Vouchers instance, so later addVouchers calls
        // append to that object.
        this.vouchers = new Vouchers();


        // The setter has already stored the value; the assignment stores the same value again.
        this.voucherImg = setVoucherImg(c.getString(10));

        this.voucherUrl = setVoucherUrl(c.getString(11));

    }

    public Order() {
    }

    public List<Documento> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Documento> documents) {
        this.documents = documents;
    }

    public void addDocuments(Documento documents){
        this.documents.add(documents);
    }

    public String getCustomer() {
        return this.customer;
    }

    /**
     * Replaces any existing guid with a new random UUID on each call.
     */
    public void generateGUID(){
        this.guid = UUID.randomUUID().toString();
    }

    /**
     * Creates the guid on first use when it is null or empty, then keeps returning that same value
     * until generateGUID is called again.
     */
    public String getGUID(){
        if (this.guid == null || this.guid.isEmpty())
            this.generateGUID();
        return this.guid;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    public void setTickets(Tickets tickets) {
        this.tickets = tickets;
    }

    public Tickets getTickets() {
        return tickets;
    }

    public MovieSession getSession() {
        return session;
    }

    public void setSession(MovieSession session) {
        this.session = session;
    }

    public Theater getTheater() {
        return theater;
    }

    public void setTheater(Theater theater) {
        this.theater = theater;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Boolean getVerificaCompraSessao() {
        return verificaCompraSessao;
    }

    public void setVerificaCompraSessao(Boolean verificaCompraSessao) {
        this.verificaCompraSessao = verificaCompraSessao;
    }

    /**
     * Returns true until one full day after the session starts: for a start time t in
     * milliseconds, the result is true while now is before t + 86,400,000. The session and its
     * date must both be set, or the dereference fails.
     */
    public Boolean isOpen() {
        boolean r=false;
        long sessao  = session.getDate().getTime() + DateUtils.DAY_IN_MILLIS;
        if(sessao>new Date().getTime())
            r = true;

        return r;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocator() {
        return locator;
    }

    public void setLocator(String value) {
        this.locator = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date value) {
        this.date = value;
    }
    public Creditcard getCreditcard() {
        return creditCard;
    }

    public void setCreditcard(Creditcard value) {
        this.creditCard = value;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryType value) {
        this.deliveryType = value;
    }

    /**
     * Readers rebuild an Order through this creator, which delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        public Object[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        deliveryType.writeToParcel(dest, flags);
        dest.writeString(locator);
        session.writeToParcel(dest, flags);
        seats.writeToParcel(dest, flags);
        tickets.writeToParcel(dest, flags);
        theater.writeToParcel(dest, flags);
        room.writeToParcel(dest, flags);
        show.writeToParcel(dest, flags);
        movie.writeToParcel(dest, flags);
        dest.writeInt(this.quantity);

    }

    /**
     * Reads back in the same order as writeToParcel. Moving one line on either side shifts every
     * later read onto the wrong bytes.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        deliveryType = (DeliveryType) DeliveryType.CREATOR.createFromParcel(in);
        locator = in.readString();
        session = (MovieSession) MovieSession.CREATOR.createFromParcel(in);
        seats = (Seats) Seats.CREATOR.createFromParcel(in);
        tickets = (Tickets) Tickets.CREATOR.createFromParcel(in);
        theater = (Theater) Theater.CREATOR.createFromParcel(in);
        room = (Room) Room.CREATOR.createFromParcel(in);
        show = (Show) Show.CREATOR.createFromParcel(in);
        movie = (Movie) Movie.CREATOR.createFromParcel(in);
        this.quantity = in.readInt();

    }

    /**
     * Fields that do not travel keep their initializers: empty documents and vouchers lists,
     * verificaCompraSessao true, valor 0.0, and null for the remaining references.
     */
    public Order(Parcel in) {
        readFromParcel(in);
    }

    public void setTicketTypes(List<TicketType> ticketTypes){
        this.ticketTypes = ticketTypes;
    }

    public List<TicketType> getTicketTypes(){
        return this.ticketTypes;
    }

    public void setValor(double valor){
        this.valor = valor;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0.0 when setValor was never
     * called.
     */
    public Double getValor(){
        return this.valor;
    }

    public String getLinkIngresso (){
        return this.linkIngresso;
    }

    public Sector getSector() {
        return sector;
    }

    public void setSector(Sector sector) {
        this.sector = sector;
    }

    public String getUrlPassbook() {
        return this.urlPassbook;
    }

    public void setUrlPassbook(String urlPassbook) {
        this.urlPassbook = urlPassbook;
    }

    public List< Voucher> getVouchers() {
        return vouchers;
    }

    /**
     * Appends to whatever list is current: the initial ArrayList, the Vouchers set by the cursor
     * constructor, or a list passed to setVouchers.
     */
    public void addVouchers(Voucher vouchers){
        this.vouchers.add(vouchers);
    }

    public void setVouchers(List< Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public String getEncPaymentData() {
        return encPaymentData;
    }

    public void setEncPaymentData(String encPaymentData) {
        this.encPaymentData = encPaymentData;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getVisaCheckoutCallID() {
        return visaCheckoutCallID;
    }

    public void setVisaCheckoutCallID(String visaCheckoutCallID) {
        this.visaCheckoutCallID = visaCheckoutCallID;
    }
}
