/*
 * Holds one user's registration data as strings, filled either field by field through setters or
 * in one step from the attributes of a SAX XML element. The Attributes constructor reads each
 * field under a fixed attribute name kept in the constant fields. It does not read reference,
 * reminder or receiveEmail, so they stay null until set. Several getters strip punctuation so
 * callers get bare digits, while the matching Formated getters return the stored text unchanged.
 * getEstadoID turns the stored state abbreviation into its code through a fresh Estados table.
 */
package br.eti.faces.ingresso.model;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;

public class Account {
	/**
	 * Attribute names looked up in the incoming SAX element; changing one changes which attribute
	 * fills the matching field.
	 */
	private final String ID = "idConta";
	private final String NAME = "NmUsuario";
	private final String NAME_MOTHER = "NmMae";
	private final String LOGIN = "login";
	private final String PASSWORD = "senha";
	private final String BIRTHDATE = "niver";
	private final String RG_USER = "rg";
	private final String CPF_USER = "cpf";
	private final String GENRE_USER = "genre";
	private final String DDD_USER = "ddd";
	private final String PHONE_USER = "telefone";
	private final String MOBILE_USER = "mobile";
	private final String PASSWORD_ANSWER = "passwordReminderAnswer";
	private final String CEP = "cep";
	private final String STATE = "state";
	private final String CITY = "city";
	private final String NEIGHBORHOOD = "neighborhood";
	private final String ADDRESS = "address";
	private final String ADDRESS_NUMBER = "addressNumber";
	private final String ADDRESS_COMPLEMENT = "addressComplement";
	private final String PRIVACY_POLICY = "privacypolicy";
	SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
	private String id;
	private String name;
	private String nameMother;
	private String login;
	private String passWord;
	private String birthDate;
	private String rg;
	private String cpf;
	private String genre;
	private String ddd;
	private String phone;
	private String mobile;
	private String passWordAnswer;
	private String endereco;
	private String enderecoNumero;
	private String enderecoComplemento;
	private String bairro;
	private String cidade;
	private String estado;
	private String cep;
	private String reference;
	private String reminder;
	private String privacyPolicy;
	private String receiveEmail;

	public Account() {
	}

	/**
	 * getValue gives null for any attribute the element lacks, so the matching field is left null.
	 */
	public Account(Attributes attributes) {
		id = attributes.getValue(ID);
		name = attributes.getValue(NAME);
		nameMother = attributes.getValue(NAME_MOTHER);
		login = attributes.getValue(LOGIN);
		passWord = attributes.getValue(PASSWORD);
		birthDate = attributes.getValue(BIRTHDATE);
		rg = attributes.getValue(RG_USER);
		cpf = attributes.getValue(CPF_USER);
		genre = attributes.getValue(GENRE_USER);
		ddd = attributes.getValue(DDD_USER);
		phone = attributes.getValue(PHONE_USER);
		mobile = attributes.getValue(MOBILE_USER);
		passWordAnswer = attributes.getValue(PASSWORD_ANSWER);
		endereco = attributes.getValue(ADDRESS);
		enderecoNumero = attributes.getValue(ADDRESS_NUMBER);
		enderecoComplemento = attributes.getValue(ADDRESS_COMPLEMENT);
		bairro = attributes.getValue(NEIGHBORHOOD);
		cidade = attributes.getValue(CITY);
		estado = attributes.getValue(STATE);
		cep = attributes.getValue(CEP);
		privacyPolicy = attributes.getValue(PRIVACY_POLICY);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameMother() {
		return nameMother;
	}

	public void setNameMother(String nameMother) {
		this.nameMother = nameMother;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public String getCpf() {
		// Null and empty are returned as they are; otherwise dots and hyphens are removed, so
		// "123.456.789-09" becomes "12345678909".
		if (cpf == null || cpf.equals("")) {
			return cpf;
		}
		return cpf.replace(".", "").replace("-", "");
	}

	/**
	 * Returns the CPF exactly as stored, punctuation included, unlike getCpf.
	 */
	public String getCpfFomated() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getGenreFormated() {
		return genre;
	}

	public String getGenre() {
		// Returns only the first character of the stored text, so "Feminino" gives "F", while
		// empty text gives "".
		if (!"".equals(genre)) {
			return genre.substring(0, 1);
		}
		return "";
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getPhone() {
		// Parentheses and hyphens are removed but spaces are kept, so "(11) 5555-1234" becomes "11
		// 55551234".
		if (phone == null || phone.equals("")) {
			return phone;
		}
		return phone.replace("(", "").replace(")", "").replace("-", "");
	}

	public void setPhone(String phone) {
		// Also overwrites ddd with the first two characters left after removing parentheses and
		// hyphens, so "(11) 5555-1234" sets ddd to "11"; an empty phone leaves ddd as it was.
		if (phone.length() >0) ddd = phone.replace("(", "").replace(")", "").replace("-", "").substring(0,2);
		this.phone = phone;
	}

	public String getMobile() {
		if (mobile == null || mobile.equals("")) {
			return mobile;
		}
		return mobile.replace("(", "").replace(")", "").replace("-", "");
	}

	public String getMobileFormated() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassWordAnswer() {
		return passWordAnswer;
	}

	public void setPassWordAnswer(String passWordAnswer) {
		this.passWordAnswer = passWordAnswer;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public String getReminder() {
		return reminder;
	}

	public String getReceiveEmail() {
		return receiveEmail;
	}

	/**
	 * Stores the flag as "S" for true and "N" for false, which is the text getReceiveEmail then
	 * returns.
	 */
	public void setReceiveEmail(Boolean receiveEmail) {
		if (receiveEmail) {
			this.receiveEmail = "S";
		} else if (!receiveEmail) {
			this.receiveEmail = "N";
		}
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getEnderecoNumero() {
		return enderecoNumero;
	}

	public void setEnderecoNumero(String enderecoNumero) {
		this.enderecoNumero = enderecoNumero;
	}

	public String getEnderecoComplemento() {
		return enderecoComplemento;
	}

	public void setEnderecoComplemento(String enderecoComplemento) {
		this.enderecoComplemento = enderecoComplemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	/**
	 * Builds a new Estados table on each call; an abbreviation not in that table gives an empty
	 * string.
	 */
	public String getEstadoID() {
		Estados estados = new Estados();
		return estados.getEstadoID(getEstado());
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCep() {
		// Dots and hyphens are dropped, so "01.234-567" becomes "01234567"; null and empty pass
		// through.
		if (cep == null || cep.equals("")) {
			return cep;
		}
		return cep.replace(".", "").replace("-", "");
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getPrivacyPolicy() {
		return privacyPolicy;
	}

	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}

}
