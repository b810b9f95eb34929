package net.peldara.mam.fichaseducativas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;

/**
 * La actividad principal esta compuesta por una única ventana con seis botones, según el tipo de ficha educativa a la que desea acceder el niño.
 * Todos los botones utilizan el mismo método <code>lanzarActividad</code> para crear el intent sabiendo que actividad debe lanzarse o un webview para las fichas
 * de vocabulario, profesiones y abecedario.
 */
public class MainActivity extends Activity {

	private Typeface myAppFont;
	/**
	 * Single intent aimed at Serializador, reused for every sound and for stopService on back.
	 */
	private Intent intent;

 // --- Metodo principal de la clase ---
 /** Método principal que prepara la interfaz de usuario y configura los seis botones.
  * @param savedInstanceState Estructura con los datos del estado de la actividad.
  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Cargamos el fondo de la aplicacion mediante un WebView.
		WebView webview = (WebView)this.findViewById(R.id.wvbackground);
		webview.loadUrl("file:///android_asset/images/background_app.html");
		
		// Realizo la configuración de los botones
		Button primerBoton = (Button) findViewById(R.id.button1);
		Button segundoBoton = (Button) findViewById(R.id.button2);
		Button terceroBoton = (Button) findViewById(R.id.button3);
		Button cuartoBoton = (Button) findViewById(R.id.button4);
		Button quintoBoton = (Button) findViewById(R.id.button5);
		Button sextoBoton = (Button) findViewById(R.id.button6);
		
		myAppFont = Typeface.createFromAsset(getAssets(),"fonts/ComicNeueSans.ttf");
		 
		primerBoton.setTypeface(myAppFont);
		segundoBoton.setTypeface(myAppFont);
		terceroBoton.setTypeface(myAppFont);
		cuartoBoton.setTypeface(myAppFont);
		quintoBoton.setTypeface(myAppFont);
		sextoBoton.setTypeface(myAppFont);
		
		// Defino la animación de los botones.
		Animation animacion = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_principal);
		
		primerBoton.startAnimation(animacion);
		segundoBoton.startAnimation(animacion);
		terceroBoton.startAnimation(animacion);
		cuartoBoton.startAnimation(animacion);
		quintoBoton.startAnimation(animacion);
		sextoBoton.startAnimation(animacion);
		
		// Cargo el audio de presentación de la aplicación.
		this.intent = new Intent(this, Serializador.class);
		// The sound is sent as the decimal text of its raw resource id, because Serializador reads
		// it back with Integer.parseInt.
		this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_window));
		startService(this.intent);
	}

 // --- Métodos propios de la clase ---
 /** Método para crear intent y lanzar actividad.
  * Este método determina según el parámetro de entrada, que necesitan todos los botones, que actividad crear.
  * Todos ellos llaman a este método para que cree el intent con el tipo de ficha elegida.
  * @param acti Nombre en mayúscula de la actividad que se desea realizar.
  */
	public void lanzarActividad(String acti){
		// Local intent for the next screen; it shadows the audio-service field of the same name.
		Intent intent;
		
		// Strings are compared by reference, which matches because reproducir passes these same
		// literals. SUM and RES open MathActivity, VOC, PRO and ABC open WebviewActivity, and
		// every other value opens SyllableActivity.
		if (acti == "SUM" || acti == "RES"){
			intent = new Intent(this, MathActivity.class);
		}
		else {
			if (acti == "VOC" || acti == "PRO" || acti == "ABC"){
				intent = new Intent(this, WebviewActivity.class);
			} else{
				intent = new Intent(this, SyllableActivity.class);
			}
		}
		
		// The target screen reads this code from the "actividad" extra; MathActivity treats
		// anything other than SUM as subtraction.
		intent.putExtra("actividad", acti);
		startActivity(intent);
	}
	
 /** Método para identificar al botón que se ha pulsado.
  * Cuando se pulsa sobre un botón se genera un evento que es capturado por este método, lo analiza y determina qué acción realizar.
  * @param view Identifica el botón pulsado
  */
	public void reproducir(View view) {
		String actividad = "";
		
		switch (view.getId()) {
	        case R.id.button1:
	        	actividad = "SUM";
	        	// putExtra replaces the previous value under the same key, so the reused intent
	        	// carries only this button's sound.
	        	this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_sumas));
	    		startService(this.intent);
	            break;
	        case R.id.button2:
	        	actividad = "RES";
	        	this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_restas));
	    		startService(this.intent);
	            break;
	        case R.id.button3:
	        	actividad = "VOC";
	        	this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_vocabulary));
	    		startService(this.intent);
	            break;
	        case R.id.button4:
	        	actividad = "PRO";
	        	this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_profesiones));
	    		startService(this.intent);
	            break;
	        case R.id.button5:
	        	actividad = "ABC";
	        	this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_abecedario));
	    		startService(this.intent);
	            break;
	        case R.id.button6:
	        	actividad = "SIL";
	        	this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.main_silabas));
	    		startService(this.intent);
	            break;
		}
		
		// The button's sound is requested before the chosen screen starts.
		lanzarActividad(actividad);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // stopService matches the service by component, so the extras left on the reused intent do
        // not matter.
        stopService(this.intent);
        finish();
        }

}
