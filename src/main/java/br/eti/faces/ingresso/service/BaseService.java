package br.eti.faces.ingresso.service;

/**
 * Common base of the web services.
 */
public class BaseService {

}
