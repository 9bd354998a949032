/*
 * Base for activities that use a Google Analytics tracker: onCreate puts the application's default
 * tracker into mTracker for subclasses, and onCreate and every onResume refresh a set of dates.
 */
package br.eti.faces.ingresso.activity;

import android.os.Bundle;

import br.eti.faces.ingresso.Ingresso;

import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Date;

public abstract class GoogleAnalyticsActivity  extends BaseActivity  {

	private Date dataHoje;
	private Date dataDiferenca;
	private Date dataFechou;


	public Tracker mTracker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
        VerificaDataFechamento();

        Ingresso application = (Ingresso) getApplication();
        mTracker = application.getDefaultTracker();

	}
	

    
    @Override
    protected void onResume() {
    	super.onResume();
        VerificaDataFechamento();

    } 

    /**
     * The first call fixes dataFechou to that moment and later calls keep it; dataHoje becomes now
     * each time, and dataDiferenca becomes one calendar day after dataFechou.
     */
    private void VerificaDataFechamento(){
        if(dataFechou == null){
            dataFechou = new Date();
        }
        dataHoje = new Date();

        Calendar calendario = Calendar.getInstance();
        calendario.setTime(dataFechou);
        calendario.add(Calendar.DATE, 1);
        dataDiferenca = calendario.getTime();

    }

}
