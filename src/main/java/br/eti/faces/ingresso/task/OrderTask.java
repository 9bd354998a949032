package br.eti.faces.ingresso.task;

/**
 * Sends a purchase (CompraCliente): the order's values as form fields, in the order OrderService passes them.
 */
public class OrderTask extends PostTask {

	public OrderTask() {
		super("IdEspetaculo", "IdEvento", "idCliente", "IdSessao", "IdTpIngresso", "QtdIngresso", "IdLugar",
				"IdLocEntrega", "Ip", "Valor", "IdBandeira", "NumeroCartao", "CodSeguranca", "NomeTitular", "MesValidade",
				"AnoValidade", "QtdParcelas", "celular", "TpPagamento", "IdTpEvento", "IdSetor", "IdGrVendaGuid",
				"IdSessaoAntifraude", "Documentos", "assinaturaCliente", "verificaCompraSessao", "encKey",
				"encPaymentData", "visaCheckoutCallID");
	}

}
