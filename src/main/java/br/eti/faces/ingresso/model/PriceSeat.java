/*
 * Holds one seat type's price breakdown (value, fee and service amount), filled from a price
 * record's XML attributes.
 */
package br.eti.faces.ingresso.model;

import android.database.Cursor;

import org.xml.sax.Attributes;

public class PriceSeat {
	private String nmTpLugar;
	private String tpLugar;
	private String subTpLugar;
	private Double valor;
	private Double taxa;
	private Double servico;
	
	public Double getServico() {
		return servico;
	}

	public void setServico(Double servico) {
		this.servico = servico;
	}

	public String getNmTpLugar() {
		return nmTpLugar;
	}
	public void setNmTpLugar(String nmTpLugar) {
		this.nmTpLugar = nmTpLugar;
	}
	public String getTpLugar() {
		return tpLugar;
	}
	public void setTpLugar(String tpLugar) {
		this.tpLugar = tpLugar;
	}
	public String getSubTpLugar() {
		return subTpLugar;
	}
	public void setSubTpLugar(String subTpLugar) {
		this.subTpLugar = subTpLugar;
	}
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	public Double getTaxa() {
		return taxa;
	}
	public void setTaxa(Double taxa) {
		this.taxa = taxa;
	}

	public PriceSeat() {

	}
	/**
	 * Copies the three seat-type strings as they are, then parses each amount after turning a
	 * comma decimal into a dot, so "12,50" becomes 12.5. A null or empty attribute gives 0.0, and
	 * non-numeric text throws NumberFormatException.
	 */
	public PriceSeat (Attributes attributes){
		this.nmTpLugar =attributes.getValue("NmTpLugar");
		this.tpLugar =attributes.getValue("TpLugar");
		this.subTpLugar =attributes.getValue("SubTpLugar");
		this.valor =attributes.getValue("Valor") != null && attributes.getValue("Valor").length() > 0 ? Double.valueOf(attributes.getValue("Valor").replace(",", ".")) : 0;
		this.taxa =attributes.getValue("Taxa") != null && attributes.getValue("Taxa").length() > 0 ? Double.valueOf(attributes.getValue("Taxa").replace(",", ".")) : 0;
		// The servico field is filled from the Imposto attribute.
		this.servico =attributes.getValue("Imposto") != null && attributes.getValue("Imposto").length() > 0 ? Double.valueOf(attributes.getValue("Imposto").replace(",", ".")) : 0;
	}
	/**
	 * Reads nothing from the cursor, so every field stays null.
	 */
	public PriceSeat(Cursor c) {
	}

}
