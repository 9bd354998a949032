/*
 * Holds one event entry read from the attributes of a single XML element, as delivered by a SAX
 * parser, and carries it between Android components as a Parcelable. The Attributes constructor
 * copies each attribute by name into a string field and turns the Classificacao text into a
 * drawable resource id. writeToParcel and readFromParcel move the fields in the same fixed order,
 * and CREATOR rebuilds instances through the Parcel constructor. Most getters return the stored
 * string as is; the synopsis and genre getters return "" in place of null.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import org.xml.sax.Attributes;

public class TeatroHighlights implements Parcelable{
	/**
	 * These constants are the attribute names the Attributes constructor looks up, so changing one
	 * changes which attribute fills its field.
	 */
	private final String VALOR = "Valor";
	private final String VALORPAI = "ValorPai";
	private final String POSICAO = "Posicao";
	private final String PRIORIDADE = "Prioridade";
	private final String DESCRICAO = "Descricao";
	private final String GENERO = "Genero";
	private final String CLASSIFICACAO = "Classificacao";
	private final String FIGURADESTAQUE = "FiguraDestaque";
	private final String FIGURAHORIZONTAL = "FiguraHorizontal";
	private final String CONTEUDOSINOPSE = "ConteudoSinopse";
	private final String TIPOEVENTO = "TipoEvento";
	private final String QTDLOCAIS = "QtdLocais";
	private final String MEDIAAVALIACAO = "MediaAvaliacao";
	private final String QTDVOTOS = "QtdVotos";
	private final String DISTRIBUIDOR = "Distribuidor";
	private final String URL_OFICIAL="UrlOficial";
	private final String PRE_VENDA = "FlPreVenda";
	
	private String valor;
	private String valorpai;
	private String posicao;
	private String prioridade;
	private String descricao;
	private String genero;
	private String classificacao;
	private String figuraDestaque;
	private String figuraHorizontal;
	private String conteudoSinopse;
	private String tipoEvento;
	private String qtdLocais;
	private String mediaAvaliacao;
	private String qtdVotos;
	private String distribuidor;
	private String urlOficial;
	private String preVenda;
	/**
	 * Holds a drawable resource id taken from the Classificacao text. It stays 0 when that
	 * attribute is absent, because an int field defaults to zero and the mapping below runs only
	 * for non-null text.
	 */
	private int rating;
	
	
	
	
	/**
	 * Leaves every string field null and rating at 0, to be filled through the setters.
	 */
	public TeatroHighlights(){}
	/**
	 * Rebuilds an instance from a parcel that writeToParcel filled; CREATOR calls this.
	 */
	public TeatroHighlights(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Attributes.getValue returns null for an attribute the element does not carry, so each
	 * missing attribute leaves its field null.
	 */
	public TeatroHighlights(Attributes attributes){
		this.valor = attributes.getValue(VALOR);
		this.valorpai = attributes.getValue(VALORPAI);
		this.posicao = attributes.getValue(POSICAO);
		this.prioridade = attributes.getValue(PRIORIDADE);
		this.descricao = attributes.getValue(DESCRICAO);
		this.genero = attributes.getValue(GENERO);
		this.figuraDestaque= attributes.getValue(FIGURADESTAQUE);
		this.figuraHorizontal = attributes.getValue(FIGURAHORIZONTAL);
		this.conteudoSinopse = attributes.getValue(CONTEUDOSINOPSE);
		this.tipoEvento = attributes.getValue(TIPOEVENTO);
		this.qtdLocais = attributes.getValue(QTDLOCAIS);
		this.mediaAvaliacao = attributes.getValue(MEDIAAVALIACAO);
		this.qtdVotos = attributes.getValue(QTDVOTOS);
		this.distribuidor = attributes.getValue(DISTRIBUIDOR);
		this.urlOficial = attributes.getValue(URL_OFICIAL);
		this.preVenda = attributes.getValue(PRE_VENDA);
		
		
		
		// Maps the age rating text to its drawable
		String _rating = attributes.getValue(CLASSIFICACAO);
		this.classificacao = _rating;
		// The match is exact and case-sensitive. For example, "14 anos" gives censura_14, while "4
		// anos" through "8 anos" and any unlisted text such as "livre" or "L" all give
		// censura_livre. Null text skips the whole block and leaves rating at 0.
		if(_rating != null){
			if(_rating.equals("Livre")){
				rating = R.drawable.censura_livre;
			}else if(_rating.equals("4 anos")){
					rating = R.drawable.censura_livre;
			}else if(_rating.equals("6 anos")){
				rating = R.drawable.censura_livre;
			}else if(_rating.equals("7 anos")){
				rating = R.drawable.censura_livre;
			}else if(_rating.equals("8 anos")){
				rating = R.drawable.censura_livre;
			}else if(_rating.equals("10 anos")){
				rating = R.drawable.censura_10;
			}else if(_rating.equals("12 anos")){
				rating = R.drawable.censura_12;
			}else if(_rating.equals("14 anos")){
				rating = R.drawable.censura_14;
			}else if(_rating.equals("16 anos")){
				rating = R.drawable.censura_16;
			}else if(_rating.equals("18 anos")){
				rating = R.drawable.censura_18;
			}else{
				rating = R.drawable.censura_livre;
			}
		}
	}
    /**
     * Android reads this static field to recreate instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator(){
		
		@Override
		public TeatroHighlights createFromParcel(Parcel in) {
			
			return new TeatroHighlights(in);
		}

		@Override
		public TeatroHighlights[] newArray(int size) {
			return null;
		}
    };
	



	public String getConteudoSinopse() {
		// Each CRLF pair becomes an HTML line break, so "A\r\nB" yields "A<br>B", while a lone
		// "\n" is left unchanged. Null yields "" so callers can use the result without a null
		// check.
		return (this.conteudoSinopse !=null)?this.conteudoSinopse.replace("\r\n","<br>") :"";
	}


	public void setConteudoSinopse(String conteudoSinopse) {
		this.conteudoSinopse = conteudoSinopse;
	}

	public String getGenero() {
		// Null becomes "" here, while most other getters return null as stored.
		return (this.genero!=null)? this.genero:"";
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}
	/**
	 * Returns true only when FlPreVenda is exactly the text "true". Null or any other value gives
	 * false.
	 */
	public boolean isPreOrder(){
		boolean isPreOrder = false;
		// Calling equals on the literal avoids a NullPointerException when preVenda is null. The
		// check is case-sensitive, so "True" gives false.
		if("true".equals(preVenda)){
			isPreOrder = true;
		}
		return isPreOrder;
	}






	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}




	/**
	 * @param valor the valor to set
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}




	/**
	 * @return the valorpai
	 */
	public String getValorpai() {
		return valorpai;
	}




	/**
	 * @param valorpai the valorpai to set
	 */
	public void setValorpai(String valorpai) {
		this.valorpai = valorpai;
	}




	/**
	 * @return the posicao
	 */
	public String getPosicao() {
		return posicao;
	}




	/**
	 * @param posicao the posicao to set
	 */
	public void setPosicao(String posicao) {
		this.posicao = posicao;
	}




	/**
	 * @return the prioridade
	 */
	public String getPrioridade() {
		return prioridade;
	}




	/**
	 * @param prioridade the prioridade to set
	 */
	public void setPrioridade(String prioridade) {
		this.prioridade = prioridade;
	}




	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}




	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}




	/**
	 * @return the classificacao
	 */
	public String getClassificacao() {
		return classificacao;
	}




	/**
	 * @param classificacao the classificacao to set
	 */
	public void setClassificacao(String classificacao) {
		// Only the text is stored. rating keeps the drawable id derived in the Attributes
		// constructor, so changing the text here does not change getRating.
		this.classificacao = classificacao;
	}




	/**
	 * @return the figuraDestaque
	 */
	public String getFiguraDestaque() {
		return figuraDestaque;
	}




	/**
	 * @param figuraDestaque the figuraDestaque to set
	 */
	public void setFiguraDestaque(String figuraDestaque) {
		this.figuraDestaque = figuraDestaque;
	}




	/**
	 * @return the figuraHorizontal
	 */
	public String getFiguraHorizontal() {
		return figuraHorizontal;
	}




	/**
	 * @param figuraHorizontal the figuraHorizontal to set
	 */
	public void setFiguraHorizontal(String figuraHorizontal) {
		this.figuraHorizontal = figuraHorizontal;
	}




	/**
	 * @return the tipoEvento
	 */
	public String getTipoEvento() {
		return tipoEvento;
	}




	/**
	 * @param tipoEvento the tipoEvento to set
	 */
	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}




	/**
	 * @return the qtdLocais
	 */
	public String getQtdLocais() {
		return qtdLocais;
	}




	/**
	 * @param qtdLocais the qtdLocais to set
	 */
	public void setQtdLocais(String qtdLocais) {
		this.qtdLocais = qtdLocais;
	}




	/**
	 * @return the mediaAvaliacao
	 */
	public String getMediaAvaliacao() {
		return mediaAvaliacao;
	}




	/**
	 * @param mediaAvaliacao the mediaAvaliacao to set
	 */
	public void setMediaAvaliacao(String mediaAvaliacao) {
		this.mediaAvaliacao = mediaAvaliacao;
	}




	/**
	 * @return the qtdVotos
	 */
	public String getQtdVotos() {
		return qtdVotos;
	}




	/**
	 * @param qtdVotos the qtdVotos to set
	 */
	public void setQtdVotos(String qtdVotos) {
		this.qtdVotos = qtdVotos;
	}


	
	/**
	 * @param rating the rating to set
	 */
	public void setRating(int rating) {
		// Expects a drawable resource id, the same kind of value the Attributes constructor
		// derives from the rating text.
		this.rating = rating;
	}




	/**
	 * @return the rating
	 */
	public int getRating() {
		return rating;
	}




	/**
	 * @return the urlOficial
	 */
	public String getUrlOficial() {
		return urlOficial;
	}




	/**
	 * @param urlOficial the urlOficial to set
	 */
	public void setUrlOficial(String urlOficial) {
		this.urlOficial = urlOficial;
	}




	/**
	 * @return the distribuidor
	 */
	public String getDistribuidor() {
		return distribuidor;
	}




	/**
	 * @param distribuidor the distribuidor to set
	 */
	public void setDistribuidor(String distribuidor) {
		this.distribuidor = distribuidor;
	}




	@Override
	public int describeContents() {
		// Returns zero because the parcel holds only strings and one int, with no file
		// descriptors.
		return 0;
	}




	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel layout. readFromParcel reads the same fields in the same
		// sequence, with the rating int between qtdVotos and distribuidor. A new field must go in
		// at the same position in both methods, or every later read picks up the wrong value.
		dest.writeString(this.valor);
		dest.writeString(this.valorpai);
		dest.writeString(this.posicao);
		dest.writeString(this.prioridade);
		dest.writeString(this.descricao);
		dest.writeString(this.genero);
		dest.writeString(this.figuraDestaque);
		dest.writeString(this.figuraHorizontal);
		dest.writeString(this.conteudoSinopse);
		dest.writeString(this.tipoEvento);
		dest.writeString(this.qtdLocais);
		dest.writeString(this.mediaAvaliacao);
		dest.writeString(this.qtdVotos);
		dest.writeInt(this.rating);
		dest.writeString(this.distribuidor);
		dest.writeString(this.urlOficial);
		dest.writeString(this.preVenda);
	}
	
    /**
     * Must mirror writeToParcel exactly. writeString and readString carry null through, so fields
     * that were null before parceling are null again after the round trip.
     */
    private void readFromParcel(Parcel in) { 
    	valor = in.readString();
    	valorpai = in.readString();
    	posicao = in.readString();
    	prioridade = in.readString();
    	descricao = in.readString();
    	genero = in.readString();
    	figuraDestaque= in.readString();
		figuraHorizontal = in.readString();
		conteudoSinopse = in.readString();
		tipoEvento = in.readString();
		qtdLocais = in.readString();
		mediaAvaliacao = in.readString();
		qtdVotos = in.readString();
		rating = in.readInt();
		distribuidor = in.readString();
		urlOficial = in.readString();
		preVenda = in.readString();
    }
}
