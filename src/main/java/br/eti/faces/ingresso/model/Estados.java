/*
 * Fixed table pairing each Brazilian state abbreviation with an eight-digit code, built anew in
 * every constructor call. Callers can take the whole list, only the abbreviations in table order,
 * or look up a code by abbreviation, as Account.getEstadoID does.
 */
package br.eti.faces.ingresso.model;

import java.util.ArrayList;
import java.util.List;

public class Estados {

	private List<Estado> listaEstados;

	public Estados() {
		listaEstados = new ArrayList<Estado>();
		// Entries are in alphabetical order of abbreviation, which getEstadosUF keeps; the codes
		// follow a different order, as AM and AP show.
		listaEstados.add(new Estado("00000001", "AC"));
		listaEstados.add(new Estado("00000002", "AL"));
		listaEstados.add(new Estado("00000004", "AM"));
		listaEstados.add(new Estado("00000003", "AP"));
		listaEstados.add(new Estado("00000005", "BA"));
		listaEstados.add(new Estado("00000006", "CE"));
		listaEstados.add(new Estado("00000007", "DF"));
		listaEstados.add(new Estado("00000008", "ES"));
		listaEstados.add(new Estado("00000009", "GO"));
		listaEstados.add(new Estado("00000010", "MA"));
		listaEstados.add(new Estado("00000011", "MT"));
		listaEstados.add(new Estado("00000012", "MS"));
		listaEstados.add(new Estado("00000013", "MG"));
		listaEstados.add(new Estado("00000014", "PA"));
		listaEstados.add(new Estado("00000015", "PB"));
		listaEstados.add(new Estado("00000016", "PR"));
		listaEstados.add(new Estado("00000017", "PE"));
		listaEstados.add(new Estado("00000018", "PI"));
		listaEstados.add(new Estado("00000019", "RJ"));
		listaEstados.add(new Estado("00000020", "RN"));
		listaEstados.add(new Estado("00000021", "RS"));
		listaEstados.add(new Estado("00000022", "RO"));
		listaEstados.add(new Estado("00000023", "RR"));
		listaEstados.add(new Estado("00000024", "SC"));
		listaEstados.add(new Estado("00000025", "SP"));
		listaEstados.add(new Estado("00000026", "SE"));
		listaEstados.add(new Estado("00000027", "TO"));
	}

	public List<Estado> getEstados() {
		return listaEstados;
	}

	public List<String> getEstadosUF() {
		List<String> lista = new ArrayList<String>();
		for (Estado item : listaEstados) {
			lista.add(item.getUF());
		}
		return lista;
	}

	/**
	 * Compares case-insensitively across the whole list, so "sp" and "SP" give the same code; no
	 * match, including a null abbreviation, gives "".
	 */
	public String getEstadoID(String UF) {
		String id = "";
		for (Estado item : listaEstados) {
			if (item.getUF().equalsIgnoreCase(UF)) {
				id = item.getId();
			}
		}
		return id;
	}

}
