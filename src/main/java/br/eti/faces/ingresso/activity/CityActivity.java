package br.eti.faces.ingresso.activity;

import android.widget.ArrayAdapter;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.widget.adapter.CityMenuAdapter;

import java.util.List;

/**
 * The city choice opened from the settings: the same list, but a tap stores the city and goes
 * straight back to the home screen (CityMenuAdapter).
 */
public class CityActivity extends CityMenuActivity {

	@Override
	protected ArrayAdapter<City> createAdapter(List<City> cities) {
		return new CityMenuAdapter(this, R.layout.city_item, cities);
	}
}
