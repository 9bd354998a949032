/*
 * Formats dates as display text and storage strings, and parses the two storage strings back into
 * dates. Methods that vary by language read the "language" string resource: "en" selects English
 * patterns, and any other value selects Portuguese-style ones. The relative-day methods use
 * getZeroTimeDate on both the input and the current time, so "today" and "tomorrow" are matched by
 * calendar day rather than by exact instant. Every formatter is built fresh inside its call, and
 * nothing is kept between calls.
 */
package br.eti.faces.ingresso.util;

import android.content.Context;

import br.eti.faces.ingresso.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Data 



{
	/**
	 * The language resource only chooses the order of day and month: for 25 March, "en" gives
	 * 03/25 and any other value gives 25/03.
	 */
	public static String getMMdd (Context ctx, Date data) {
		String textodata;
		if (ctx.getResources().getString(R.string.language).equals("en")) {
			textodata= "MM/dd";

		} else {
			textodata="dd/MM";	
		}
		SimpleDateFormat ft = new SimpleDateFormat (textodata);
		return ft.format(data);

	}

	/**
	 * Returns the today label, the tomorrow label or the full weekday name. Each label is wrapped
	 * in single quotes so that SimpleDateFormat prints it as literal text instead of reading its
	 * letters as pattern fields.
	 */
	public static String getDataDay (Date data, Context ctx) {
		SimpleDateFormat ft = null;

		Calendar calendario = Calendar.getInstance();
		Date hoje = calendario.getTime();
		// Tomorrow is the current instant plus one day, so after truncation it is the next
		// midnight in the default time zone, even late in the evening.
		calendario.add(Calendar.DATE, 1);
		Date amanha = calendario.getTime();

		// Both sides are cut to midnight, so a date at 23:59 today still compares equal to today.
		if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(hoje)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.today) + "'");
		} else if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(amanha)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.tomorrow) + "'");
		} else {
			ft= new SimpleDateFormat("EEEE");
		}


		return ft.format(data);
	}

	/**
	 * The pattern joins pieces where textodata starts inside an open quote: "'" + label + ",
	 * 'MMMM' 'd" becomes "'Label, 'MMMM' 'd", which prints as "Label, March 25". The weekday
	 * branch builds "EEEE', 'MMMM' 'd" the same way.
	 */
	public static String getDataMMddEEEE (Date data, Context ctx) {

		SimpleDateFormat ft = null;
		String textodata;

		if (ctx.getResources().getString(R.string.language).equals("en")) {
			textodata= ", 'MMMM' 'd";

		} else {
			textodata=", 'd' de 'MMMM";	
		}

		Calendar calendario = Calendar.getInstance();
		Date hoje = calendario.getTime();
		calendario.add(Calendar.DATE, 1);
		Date amanha = calendario.getTime();

		if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(hoje)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.today) + textodata);
		} else if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(amanha)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.tomorrow) + textodata);
		} else {
			ft= new SimpleDateFormat("EEEE'" + textodata);
		}


		return ft.format(data);
	}
	
	
	/**
	 * Month name and day with no weekday or relative label, for example "March 25" for "en", and
	 * otherwise "25 de" followed by the month name in the default locale.
	 */
	public static String getDataExtenso (Date data, Context ctx) {
		
		SimpleDateFormat ft = null;
		String textodata;

		if (ctx.getResources().getString(R.string.language).equals("en")) {
			textodata= "MMMM' 'd";

		} else {
			textodata="d' de 'MMMM";	
		}
		Calendar calendario = Calendar.getInstance();
		calendario.getTime();
		calendario.add(Calendar.DATE, 1);
		 ft = new SimpleDateFormat(textodata);
		return ft.format(data);
	}
	
	/**
	 * Fixed-width digits make plain string order match date order.
	 */
	public static String getyyyyMMdd (Date data) {
		SimpleDateFormat ft = new SimpleDateFormat ("yyyyMMdd");
		return ft.format(data);

	}
	
	/**
	 * Builds the same patterns as getDataMMddEEEE, so both give the same text for the same date.
	 */
	public static String getDataEEEE (Date data, Context ctx) {

		String textodata;

		if (ctx.getResources().getString(R.string.language).equals("en")) {
			textodata= ", 'MMMM' 'd";

		} else {
			textodata=", 'd' de 'MMMM";	
		}

		SimpleDateFormat ft = null;

		Calendar calendario = Calendar.getInstance();
		Date hoje = calendario.getTime();
		calendario.add(Calendar.DATE, 1);
		Date amanha = calendario.getTime();

		if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(hoje)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.today) + textodata);
		} else if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(amanha)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.tomorrow) + textodata);
		} else {
			ft= new SimpleDateFormat("EEEE'" + textodata);
		}


		return ft.format(data);
	}

	public static String getSessionDate (Date data, Context ctx) {
		String textodata;
		String textohora;

		if (ctx.getResources().getString(R.string.language).equals("en")) {
			textodata= ", 'MMMM' 'd";
			// English uses a 12-hour clock with an AM/PM marker, for example "... at 02:05 PM".
			// The other branch uses a 24-hour clock after "às".
			textohora="' at 'hh:mm' 'a";

		} else {
			textodata=", 'd' de 'MMMM";	
			textohora = "' \u00e0s 'HH:mm";
		}

		SimpleDateFormat ft = null;

		Calendar calendario = Calendar.getInstance();
		Date hoje = calendario.getTime();
		calendario.add(Calendar.DATE, 1);
		Date amanha = calendario.getTime();

		if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(hoje)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.today) + textodata + textohora);
		} else if ((Data.getZeroTimeDate(data)).compareTo(Data.getZeroTimeDate(amanha)) == 0) {
			ft = new SimpleDateFormat("'" + ctx.getResources().getString(R.string.tomorrow) + textodata + textohora);
		} else {
			ft= new SimpleDateFormat("EEEE'" + textodata + textohora);
		}


		return ft.format(data);
	}
	
	/**
	 * Returns null when the text cannot be parsed, after printing the stack trace, so callers must
	 * check for null. A lenient parser rolls overflowing fields forward instead of failing.
	 */
	public static Date getDataYMD(String data){
		
		SimpleDateFormat ft = new SimpleDateFormat ("yyyyMMdd");
		
		Date data_in = null;
		
		try {
			data_in = ft.parse(data);
	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return data_in;
		
	}
	public static String getDateFull(Date data){
		SimpleDateFormat ft = new SimpleDateFormat ("yyyyMMdd HH:mm:ss");
		
		return ft.format(data);
	}
	
	/**
	 * Reads the pattern that getDateFull writes, so the two round-trip at one-second precision in
	 * the default time zone.
	 */
	public static Date getDataFull(String data){
		
		SimpleDateFormat ft = new SimpleDateFormat ("yyyyMMdd HH:mm:ss");
		
		Date data_in = null;
		
		try {
			data_in = ft.parse(data);
	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return data_in;
		
	}

	public static String getddMMyyyy (Date data) {
		SimpleDateFormat ft = new SimpleDateFormat ("dd/MM/yyyy");
		return ft.format(data);

	}
	
	public static String getddMMyyyymmss (Date data) {
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
		// Setting UTC makes the literal 'Z' true, because the fields are printed in UTC and not in
		// the device's time zone.
		ft.setTimeZone(TimeZone.getTimeZone("UTC"));
		return ft.format(data);

	}
	
	
	public static String getHora (Date data) {
		SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");
		
		return ft.format(data);
		
	}

	
	public static String getHHMM (Date data, Context ctx) {
		String textodata;
		if (ctx.getResources().getString(R.string.language).equals("en")) {
			textodata= "HH:mm";

		} else {
			textodata="HH:mm";	
		}
		SimpleDateFormat ft = new SimpleDateFormat (textodata);
		return ft.format(data);

	}
	
	/**
	 * Works on a Calendar copy, so the Date passed in is left unchanged, and the result is
	 * midnight in the default time zone.
	 */
	public static Date getZeroTimeDate(Date fecha) {
		Date res = fecha;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		res = calendar.getTime();

		return res;
	}
	
	
	

}
