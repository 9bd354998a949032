package com.pelvinex.checkout.utils;

import com.pelvinex.checkout.VisaUserAddress;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;

public final class AddressConverter
{
  public static Address2 toWalletAddress(VisaUserAddress paramVisaUserAddress)
  {
    Address2 localAddress2 = new Address2();
    CountryCode localCountryCode = CountryCode.valueOf(paramVisaUserAddress.getTwoCharacterCountryCode());
    // Each check compares the returned ValidationResult with VALID, so any other result simply
    // skips the setter; no error is recorded for it.
    if (AddressFieldValidator.validatePersonName(paramVisaUserAddress.getPersonName()).equals(AddressFieldValidator.ValidationResult.VALID)) {
      localAddress2.setPersonName(paramVisaUserAddress.getPersonName());
    }
    if (AddressFieldValidator.validateLine(paramVisaUserAddress.getLine1(), localCountryCode).equals(AddressFieldValidator.ValidationResult.VALID)) {
      localAddress2.setLine1(paramVisaUserAddress.getLine1());
    }
    if (AddressFieldValidator.validateLine(paramVisaUserAddress.getLine2(), localCountryCode).equals(AddressFieldValidator.ValidationResult.VALID)) {
      localAddress2.setLine2(paramVisaUserAddress.getLine2());
    }
    try
    {
      // The raw country code is stored before the city, state, postal and phone checks run, so it
      // is present in the result even if one of those checks throws.
      localAddress2.setCountryCode(paramVisaUserAddress.getTwoCharacterCountryCode());
      if (AddressFieldValidator.validateCity(paramVisaUserAddress.getCity(), localCountryCode).equals(AddressFieldValidator.ValidationResult.VALID)) {
        localAddress2.setCity(paramVisaUserAddress.getCity());
      }
      if (AddressFieldValidator.validateState(paramVisaUserAddress.getStateProvinceCode(), localCountryCode).equals(AddressFieldValidator.ValidationResult.VALID)) {
        localAddress2.setStateProvinceCode(paramVisaUserAddress.getStateProvinceCode());
      }
      if (AddressFieldValidator.validatePostalCode(paramVisaUserAddress.getPostalCode(), localCountryCode).equals(AddressFieldValidator.ValidationResult.VALID)) {
        localAddress2.setPostalCode(paramVisaUserAddress.getPostalCode());
      }
      if (AddressFieldValidator.validatePhone(paramVisaUserAddress.getPhone(), localCountryCode).equals(AddressFieldValidator.ValidationResult.VALID)) {
        localAddress2.setPhone(paramVisaUserAddress.getPhone());
      }
    }
    catch (Exception localException)
    {
      // Remaining fields are left unset
    }
    return localAddress2;
  }
}
