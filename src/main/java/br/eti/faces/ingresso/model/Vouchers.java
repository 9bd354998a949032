package br.eti.faces.ingresso.model;

import java.util.ArrayList;

/**
 * The vouchers of an order.
 */
public class Vouchers extends ArrayList<Voucher> {

}
