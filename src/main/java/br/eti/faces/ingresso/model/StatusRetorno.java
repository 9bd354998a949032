package br.eti.faces.ingresso.model;

/**
 * The return status of a document in an order reply.
 */
public class StatusRetorno {

}
