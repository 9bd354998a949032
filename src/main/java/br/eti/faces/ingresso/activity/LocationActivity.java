/*
 * Location settings screen: loadLocationSettings builds two rows from Preferences, and the same
 * list object is refilled in place on onRestart and after a neighborhood pick, so the
 * SettingAdapter only has to redraw. Tapping the neighborhood row asks NeighborhoodService for the
 * stored city's neighborhoods. Its delegate callbacks store the list or the error in fields that
 * NeighborhoodTask.onPostExecute then reads. When the screen is launched with popOnSelection, it
 * closes itself shortly after a refill unless pushedForSelection is still set.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.model.Setting;
import br.eti.faces.ingresso.service.INeighborhoodService;
import br.eti.faces.ingresso.service.NeighborhoodService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.SettingAdapter;

import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the city and neighborhood stored in Preferences, in that order. The city row opens the city
 * choice; the neighborhood row offers the stored city's neighborhoods.
 */
public class LocationActivity extends BaseActivity implements INeighborhoodService {

	private List<Setting> settings;
    private ListView lv;
    private List<Neighborhood> neighborhoods;
    private Erro erro;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.settingCityValue :
					Intent i = new Intent(getParent(), CityActivity.class);
					break;
			}
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
	
    	super.onCreate(savedInstanceState);
	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.setContentView(R.layout.setting_view);
    	
    	lv = (ListView) this.findViewById(R.id.list);
        settings = new ArrayList<Setting>();
        loadLocationSettings(settings); 
      
        lv.setAdapter(new SettingAdapter(this, R.layout.setting_item, settings, LocationActivity.class.getName()));
        
      	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      		@Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {

                // Positions follow the row order from loadLocationSettings: 0 is the city and 1 is
                // the neighborhood.
                switch (position) {
                    case 0:
                        startActivity(new Intent(LocationActivity.this, CityActivity.class));
                        break;
                    case 1:
                        // An empty stored city id means no city has been chosen yet, so a toast
                        // asks for one instead of querying neighborhoods.
                        if (Preferences.getInstance(LocationActivity.this).getCity().getId().length() <= 0) {
                            Toast.makeText(LocationActivity.this,LocationActivity.this.getResources().getString(R.string.choose_city), Toast.LENGTH_LONG).show();
                        } else {
                            NeighborhoodService service = new NeighborhoodService();
                            service.setDelegate(LocationActivity.this);
                            service.setTask(new NeighborhoodTask());
                            service.findNeighborhoods(Preferences.getInstance(LocationActivity.this).getCity());
                        }
                        break;
                }
            }
        });
        
	   	// loadLocationSettings has already run above with the flag still true, so the first build
	   	// does not auto-close; clearing the flag lets later refills close the screen when
	   	// popOnSelection is set.
	   	if (this.getIntent().getBooleanExtra("pushedForSelection", false)) {
	   		this.getIntent().putExtra("pushedForSelection", false);
	   	}
        NewRelic.startInteraction(this.getClass().getSimpleName());

    }

   	@Override
    public void onRestart() {
   		super.onRestart();
   		
        // Refills the adapter's own list rather than a new one, so a city chosen in CityActivity
        // appears on return.
        SettingAdapter adapter = (SettingAdapter) lv.getAdapter();
       	List<Setting> settings = adapter.getItems();
       	settings.clear();
       	loadLocationSettings(settings);
        adapter.notifyDataSetChanged();
   	}
   	
    private void loadLocationSettings(List<Setting> settings) {
        Setting setting = new Setting();
        setting.setLabel(getResources().getString(R.string.city));
        setting.setValue(Preferences.getInstance(this).getCity().getName());
        settings.add(setting);
        Setting setting1 = new Setting();
        setting1.setLabel(getResources().getString(R.string.neighborhood));
        setting1.setValue(Preferences.getInstance(this).getNeighborhood().getName());
        settings.add(setting1);
	
   		// Example: started with popOnSelection true and pushedForSelection false, each refill,
   		// including the first, posts a message that finishes the activity 800 ms later.
   		if (getIntent().getBooleanExtra("popOnSelection", false) && !getIntent().getBooleanExtra("pushedForSelection", false)) {
   			Handler handler = new Handler() {
			
   				@Override
   				public void handleMessage(Message msg) {
   					LocationActivity.this.finish();
   				}
   			};
   			handler.sendEmptyMessageDelayed(0, 800);
   		}
    }

    /**
     * Both callbacks only store their result; NeighborhoodTask.onPostExecute reads it.
     */
    @Override
    public void didFoundNeighborhoods(List<Neighborhood> neighborhoods) {
        this.neighborhoods = neighborhoods;
    }

    @Override
    public void didNotFoundNeighborhoods(Erro erro) {
        this.erro = erro;
    }

    /**
     * Offers the neighborhoods the worker found; the one picked is stored and the rows refilled.
     */
    private class NeighborhoodTask extends DownloadTask {
        @Override
        protected void onPostExecute(InputStream result) {
            // A stored error takes precedence over any list; it is cleared after being shown so
            // the next lookup starts without it.
            if (erro != null) {
                new ErrorView(LocationActivity.this).callView(erro.getName(LocationActivity.this));
                erro = null;
            } else if (neighborhoods != null) {
                // The names keep the list order, so the dialog's which index picks the same entry
                // from neighborhoods.
                String[] names = new String[neighborhoods.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = neighborhoods.get(i).getName();
                }
                new AlertDialog.Builder(LocationActivity.this)
                        .setTitle(R.string.neighborhood)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the choice, then refills the rows in place; with
                                // popOnSelection set, this also schedules the delayed finish.
                                Preferences.getInstance(LocationActivity.this).setNeighborhood(neighborhoods.get(which));
                                SettingAdapter adapter = (SettingAdapter) lv.getAdapter();
                                adapter.getItems().clear();
                                loadLocationSettings(adapter.getItems());
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
