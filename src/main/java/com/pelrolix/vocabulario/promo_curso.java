/*
 * Activity that only displays the promo_curso layout, with no further behaviour.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.os.Bundle;

public class promo_curso extends Activity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promo_curso);

	}
	
	
}
