package br.com.welvalor.device;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the profile JSON to the collection service; run on its own thread by Profile.send. A
 * failure is only printed.
 */
public class DispatchCollection implements Runnable {

	private static final String URL_COLLECT = "https://cart.tickets.example/iphone/ws/TicketService.svc/rest/ColetaDispositivo";

	private String collection;

	public void setCollection(String collection) {
		this.collection = collection;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(URL_COLLECT).openConnection();
			try {
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				try {
					out.write(collection.getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
				connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
