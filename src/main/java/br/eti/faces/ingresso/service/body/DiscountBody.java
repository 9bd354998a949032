/*
 * Plain holder of encKey, encPaymentData and a list of ticket amounts.
 */
package br.eti.faces.ingresso.service.body;

import java.util.List;

public class DiscountBody {
    public String encKey;
    public String encPaymentData;
    public List<Double> tickets;
}
