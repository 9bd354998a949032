/*
 * Holds the art details for one card image; only the base image file name and the brand can be
 * read, and this class offers no way to set any field.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

public final class CardArt {
    private static final long serialVersionUID = 66436;

    private String imageUrl;
    private Integer width;
    private Integer height;
    private String orientation;
    private String brand;
    private String baseImageFileName;

    /**
     * @return the baseImageFileName
     */
    public final String getBaseImageFileName() {
        return baseImageFileName;
    }

    /**
     * @return the brand
     */
    public final String getBrand() {
        return brand;
    }
}
