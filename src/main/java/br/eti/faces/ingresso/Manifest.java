/*
 * Holds the package's custom permission names as string constants for use in code.
 */
package br.eti.faces.ingresso;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.eti.faces.ingresso.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "br.eti.faces.ingresso.permission.MAPS_RECEIVE";
    }
}
