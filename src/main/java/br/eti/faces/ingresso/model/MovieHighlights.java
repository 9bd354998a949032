/*
 * Holds one highlighted title's data, read from an XML element through SAX Attributes and kept as
 * strings, plus a drawable id for its age rating, and passes it between Android components as a
 * Parcelable. The Attributes constructor copies each value by attribute name and maps the
 * Classificacao text to a rating drawable. The Parcel constructor restores what writeToParcel
 * wrote, in the same order. getGenero and getConteudoSinopse turn null into an empty string, and
 * the synopsis getter also turns CRLF line breaks into HTML breaks.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import org.xml.sax.Attributes;

public class MovieHighlights implements Parcelable {
	public MovieHighlights() {

	}

	public MovieHighlights(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Under SAX each getValue returns null for a missing attribute, so any of these fields may be
	 * null; only getGenero and getConteudoSinopse hide that by returning an empty string.
	 */
	public MovieHighlights(Attributes attributes) {
		this.valor = attributes.getValue(VALOR);
		this.valorpai = attributes.getValue(VALORPAI);
		this.posicao = attributes.getValue(POSICAO);
		this.prioridade = attributes.getValue(PRIORIDADE);
		this.descricao = attributes.getValue(DESCRICAO);
		this.genero = attributes.getValue(GENERO);
		this.figuraDestaque = attributes.getValue(FIGURADESTAQUE);
		this.figuraHorizontal = attributes.getValue(FIGURAHORIZONTAL);
		this.conteudoSinopse = attributes.getValue(CONTEUDOSINOPSE);
		this.tipoEvento = attributes.getValue(TIPOEVENTO);
		this.qtdLocais = attributes.getValue(QTDLOCAIS);
		this.mediaAvaliacao = attributes.getValue(MEDIAAVALIACAO);
		this.qtdVotos = attributes.getValue(QTDVOTOS);
		this.preVenda = attributes.getValue(PRE_VENDA);
		// The Classificacao text is used here only to choose the rating drawable; when the
		// attribute is absent, rating keeps its default of 0.
		String aux = attributes.getValue(CLASSIFICACAO);
		if (aux != null) {
			// Matching is exact and case-sensitive. Example: "16 anos" gives censura_16, while "4
			// anos" through "8 anos" and any unmatched text such as "livre" all give
			// censura_livre.
			if (aux.equals("Livre")) {
				rating = R.drawable.censura_livre;
			} else if (aux.equals("4 anos")) {
				rating = R.drawable.censura_livre;
			} else if (aux.equals("6 anos")) {
				rating = R.drawable.censura_livre;
			} else if (aux.equals("7 anos")) {
				rating = R.drawable.censura_livre;
			} else if (aux.equals("8 anos")) {
				rating = R.drawable.censura_livre;
			} else if (aux.equals("10 anos")) {
				rating = R.drawable.censura_10;
			} else if (aux.equals("12 anos")) {
				rating = R.drawable.censura_12;
			} else if (aux.equals("14 anos")) {
				rating = R.drawable.censura_14;
			} else if (aux.equals("16 anos")) {
				rating = R.drawable.censura_16;
			} else if (aux.equals("18 anos")) {
				rating = R.drawable.censura_18;
			} else {
				rating = R.drawable.censura_livre;
			}
		}
	}

	/**
	 * Instance field initializers run before any constructor body, so these keys hold their values
	 * when the Attributes constructor reads them, even though they are declared after it.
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
	private final String PRE_VENDA = "FlPreVenda";

	private String valor;
	private String valorpai;
	private String posicao;
	private String prioridade;
	private String descricao;
	private String genero;
	private String figuraDestaque;
	private String figuraHorizontal;
	private String conteudoSinopse;
	private String tipoEvento;
	private String qtdLocais;
	private String mediaAvaliacao;
	private String qtdVotos;
	private String preVenda;
	// Customizado
	private int rating;
	private String classificacao;

	/**
	 * Example: "Linha 1\r\nLinha 2" becomes "Linha 1<br>Linha 2"; a lone \n or \r is left as is,
	 * and a null synopsis gives "".
	 */
	public String getConteudoSinopse() {
		String text = "";
		if (conteudoSinopse != null) {
			text = conteudoSinopse.replace("\r\n", "<br>");
		}
		return text;
	}

	public void setConteudoSinopse(String conteudoSinopse) {
		this.conteudoSinopse = conteudoSinopse;
	}

	public String getGenero() {
		String text = "";
		if (genero != null) {
			text = genero;
		}
		return text;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}


	/**
	 * Only the exact lowercase text "true" counts; null, "True" or "S" all give false.
	 */
	public boolean isPreOrder() {
		return "true".equals(preVenda);
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getValorpai() {
		return valorpai;
	}

	public void setValorpai(String valorpai) {
		this.valorpai = valorpai;
	}

	public String getPosicao() {
		return posicao;
	}

	public void setPosicao(String posicao) {
		this.posicao = posicao;
	}

	public String getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(String prioridade) {
		this.prioridade = prioridade;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(String classificacao) {
		this.classificacao = classificacao;
	}

	public String getFiguraDestaque() {
		return figuraDestaque;
	}

	public void setFiguraDestaque(String figuraDestaque) {
		this.figuraDestaque = figuraDestaque;
	}

	public String getFiguraHorizontal() {
		return figuraHorizontal;
	}

	public void setFiguraHorizontal(String figuraHorizontal) {
		this.figuraHorizontal = figuraHorizontal;
	}

	public String getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	public String getQtdLocais() {
		return qtdLocais;
	}

	public void setQtdLocais(String qtdLocais) {
		this.qtdLocais = qtdLocais;
	}

	public String getMediaAvaliacao() {
		return mediaAvaliacao;
	}

	public void setMediaAvaliacao(String mediaAvaliacao) {
		this.mediaAvaliacao = mediaAvaliacao;
	}

	public String getQtdVotos() {
		return qtdVotos;
	}

	public void setQtdVotos(String qtdVotos) {
		this.qtdVotos = qtdVotos;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * Drawable resource id chosen from Classificacao, restored from a Parcel or given through
	 * setRating; 0 when none of these assigned one.
	 */
	public int getRating() {
		return rating;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel field for field, with rating as an int between
		// qtdVotos and preVenda. A new field has to go in the same position in both methods, or
		// every later value is read into the wrong field.
		dest.writeString(valor);
		dest.writeString(valorpai);
		dest.writeString(posicao);
		dest.writeString(prioridade);
		dest.writeString(descricao);
		dest.writeString(genero);
		dest.writeString(figuraDestaque);
		dest.writeString(figuraHorizontal);
		dest.writeString(conteudoSinopse);
		dest.writeString(tipoEvento);
		dest.writeString(qtdLocais);
		dest.writeString(mediaAvaliacao);
		dest.writeString(qtdVotos);
		dest.writeInt(rating);
		dest.writeString(preVenda);
		dest.writeString(classificacao);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		// Delegates to the Parcel constructor, which runs readFromParcel.
		public MovieHighlights createFromParcel(Parcel in) {
			return new MovieHighlights(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	/**
	 * Reads back in the exact order writeToParcel wrote, so a null string written for a missing
	 * attribute comes back as null.
	 */
	private void readFromParcel(Parcel in) {
		valor = in.readString();
		valorpai = in.readString();
		posicao = in.readString();
		prioridade = in.readString();
		descricao = in.readString();
		genero = in.readString();
		figuraDestaque = in.readString();
		figuraHorizontal = in.readString();
		conteudoSinopse = in.readString();
		tipoEvento = in.readString();
		qtdLocais = in.readString();
		mediaAvaliacao = in.readString();
		qtdVotos = in.readString();
		rating = in.readInt();
		preVenda = in.readString();
		classificacao = in.readString();
	}
}
