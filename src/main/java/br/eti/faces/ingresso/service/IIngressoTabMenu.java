/*
 * Tab menu contract: setTabs, plus addTab taking a label, a drawable id and an Intent.
 */
package br.eti.faces.ingresso.service;

import android.content.Intent;

public interface IIngressoTabMenu {
	public void setTabs();
	public void addTab(String labelId, int drawableId, Intent intent);
}
