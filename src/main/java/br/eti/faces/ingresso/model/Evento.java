/*
 * Holds the data for one event as plain strings: value, parent value, position, priority,
 * description, genre, rating, image names, synopsis, event type, venue count, average score and
 * vote count. Numeric-looking values such as QtdLocais, MediaAvaliacao and QtdVotos are stored
 * unparsed, so any arithmetic is up to the caller. No constructor or parsing logic is present, so
 * every field starts null until it is set.
 */
package br.eti.faces.ingresso.model;

public class Evento {

	/**
	 * Fields are public and also have getters and setters; both routes read and write the same
	 * storage.
	 */
	public String Valor;
	public String ValorPai;
	public String Posicao;
	public String Prioridade;
	public String Descricao;
	public String Genero;
	public String Classificacao;
	public String FiguraDestaque;
	public String FiguraHorizontal;
	public String ConteudoSinopse;
	public String TipoEvento;
	public String QtdLocais;
	public String MediaAvaliacao;
	public String QtdVotos;
	
	public String getValor() {
		return Valor;
	}
	/**
	 * Setter parameters differ from the fields only in letter case, so the plain assignments reach
	 * the fields without this.
	 */
	public void setValor(String valor) {
		Valor = valor;
	}
	public String getValorPai() {
		return ValorPai;
	}
	public void setValorPai(String valorPai) {
		ValorPai = valorPai;
	}
	public String getPosicao() {
		return Posicao;
	}
	public void setPosicao(String posicao) {
		Posicao = posicao;
	}
	public String getPrioridade() {
		return Prioridade;
	}
	public void setPrioridade(String prioridade) {
		Prioridade = prioridade;
	}
	public String getDescricao() {
		return Descricao;
	}
	public void setDescricao(String descricao) {
		Descricao = descricao;
	}
	public String getGenero() {
		return Genero;
	}
	public void setGenero(String genero) {
		Genero = genero;
	}
	public String getClassificacao() {
		return Classificacao;
	}
	public void setClassificacao(String classificacao) {
		Classificacao = classificacao;
	}
	public String getFiguraDestaque() {
		return FiguraDestaque;
	}
	public void setFiguraDestaque(String figuraDestaque) {
		FiguraDestaque = figuraDestaque;
	}
	public String getFiguraHorizontal() {
		return FiguraHorizontal;
	}
	public void setFiguraHorizontal(String figuraHorizontal) {
		FiguraHorizontal = figuraHorizontal;
	}
	public String getConteudoSinopse() {
		return ConteudoSinopse;
	}
	public void setConteudoSinopse(String conteudoSinopse) {
		ConteudoSinopse = conteudoSinopse;
	}
	public String getTipoEvento() {
		return TipoEvento;
	}
	public void setTipoEvento(String tipoEvento) {
		TipoEvento = tipoEvento;
	}
	public String getQtdLocais() {
		return QtdLocais;
	}
	public void setQtdLocais(String qtdLocais) {
		QtdLocais = qtdLocais;
	}
	public String getMediaAvaliacao() {
		return MediaAvaliacao;
	}
	public void setMediaAvaliacao(String mediaAvaliacao) {
		MediaAvaliacao = mediaAvaliacao;
	}
	public String getQtdVotos() {
		return QtdVotos;
	}
	public void setQtdVotos(String qtdVotos) {
		QtdVotos = qtdVotos;
	}
}
