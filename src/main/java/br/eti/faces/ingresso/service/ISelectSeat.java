/*
 * Listener with one method for selecting a Seat and one for deselecting it.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Seat;

public interface ISelectSeat {
	public void onSelectSeat(Seat seat);
	public void onDeselectSeat(Seat seat);
}
