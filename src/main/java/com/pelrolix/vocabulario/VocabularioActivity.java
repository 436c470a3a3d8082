/*
 * Launcher menu: onCreate inflates the main layout and gives one shared listener to all four menu
 * entries. The listener maps the tapped view's id to an activity class and starts it with request
 * code 0.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu, the launcher activity: each entry opens its screen.
 */
public class VocabularioActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.estudiar).setOnClickListener(click_menu);
		findViewById(R.id.config).setOnClickListener(click_menu);
		findViewById(R.id.sincronizar).setOnClickListener(click_menu);
		findViewById(R.id.stats).setOnClickListener(click_menu);
	}

	//Cuando pulsa sobre una entrada del menu
	private View.OnClickListener click_menu = new View.OnClickListener() {
		public void onClick(View v) {
			// stats is the default, so any view given this listener that matches none of the ids
			// below, R.id.stats included, opens the stats screen.
			Class<?> pantalla = stats.class;
			if (v.getId() == R.id.estudiar) pantalla = estudiar.class;
			if (v.getId() == R.id.config) pantalla = Config.class;
			if (v.getId() == R.id.sincronizar) pantalla = sincronizar.class;
			Intent myIntent = new Intent(v.getContext(), pantalla);
			startActivityForResult(myIntent, 0);
		}
	};
}
