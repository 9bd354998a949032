/*
 * Retrofit interface: validateDiscount sends the DiscountBody as the body of a POST and returns a
 * Call yielding a Discount.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Discount;
import br.eti.faces.ingresso.service.body.DiscountBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DiscountService {
    @POST("orders/check-visa-discounts")
    Call<Discount> validateDiscount(@Body DiscountBody discountBody);
}
