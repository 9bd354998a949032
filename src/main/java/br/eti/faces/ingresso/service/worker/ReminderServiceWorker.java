/*
 * Collects password-reminder questions from an XML response and passes them to an IReminderService
 * delegate. Each Pergunta element becomes one ReminderQuestion. A DetalhesErros element reports an
 * error through didNotFoundQuestions and stops parsing. endDocument always calls
 * didFoundQuestions, even with an empty list, and a failed download reports an Erro with id 0 and
 * the no-network string.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.ReminderQuestion;
import br.eti.faces.ingresso.service.IReminderService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReminderServiceWorker extends XMLServiceWorker implements
		IDownloadTask {
	private static final String TAG = "ReminderServiceWorker";
	private IReminderService delegate;
	private final String QUESTION_TAG = "Pergunta";

	private List<ReminderQuestion> questions;

	public ReminderServiceWorker() {
		super();
		questions = new ArrayList<ReminderQuestion>();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		// The error tag is matched as a literal here, spelled DetalhesErros with a trailing s.
		if (localName.equals("DetalhesErros")) {
			delegate.didNotFoundQuestions(new Erro(attributes));
			throw new StopSAXException();
		}
		
		if (localName.equals(QUESTION_TAG)) {
			ReminderQuestion reminder = new ReminderQuestion(attributes);
			questions.add(reminder);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		delegate.didFoundQuestions(questions);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundQuestions(e);
	}

	public void setDelegate(IReminderService delegate) {
		this.delegate = delegate;
	}

}
