package net.peldara.mam.fichaseducativas;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.IOException;
import java.util.Random;

public class WebviewActivity extends Activity {
	
	private String actividad;
	private int numFicheros;
	private int posicion;
	private int botonRespuestaCorrecta;
	/**
	 * Starting at -1 makes the first ABC prompt ask for the previous letter.
	 */
	private int abc_posicion = -1;
	private AssetManager assetMgr;
	private String[] ficheros;
	private WebView myWebView;
	private Button respuesta1, respuesta2, respuesta3;
	private Intent intent;
	private Typeface myAppFont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	super.setContentView(R.layout.activity_webview);
	WebView wvb = (WebView)findViewById(R.id.wvbackground);
	wvb.loadUrl("file:///android_asset/images/background_app.html");
	
	Animation animacion1 = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_webview1);
	Animation animacion2 = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_webview2);
	
	// recuperamos el parámetro pasado a la actividad: tipo de actividad
	Bundle bundle = getIntent().getExtras();
	actividad = bundle.getString("actividad");
	
	//obtener el control de los botones de seleccion de respuesta
	respuesta1 = (Button) findViewById(R.id.button1);
	respuesta2 = (Button) findViewById(R.id.button2);
	respuesta3 = (Button) findViewById(R.id.button3);
	
	// recuperar el tipo de letra de la carpeta Assets para aplicarlo a la aplicación
	myAppFont = Typeface.createFromAsset(getAssets(), "fonts/ComicNeueSans.ttf");
	//Habilitar la utilización del nuevo estilo de letra en los botones
	respuesta1.setTypeface(myAppFont);
	respuesta2.setTypeface(myAppFont);
	respuesta3.setTypeface(myAppFont);		
	
	respuesta1.startAnimation(animacion2);
	respuesta2.startAnimation(animacion2);
	respuesta3.startAnimation(animacion2);
	
	assetMgr = getAssets();		
	
	// obtener los nombres de los ficheros correspondientes a la actividad 
	try {
		ficheros = assetMgr.list("images/"+actividad);
	} catch (IOException e) {
		e.printStackTrace();
		this.onBackPressed();
	}
	// Every index used below comes from this list's order, and obtenerNumeroAleatorio needs a
	// length above zero.
	numFicheros = ficheros.length;
	
	//Generar un número aleatorio para indicar la posición de la letra vocal o palabra 
	//de las que es necesario mostrar una imagen
	posicion = obtenerNumeroAleatorio(numFicheros);
	
	// poner etiquetas en cada boton con las posibles respuestas
	etiquetarBotones();
	
    myWebView = (WebView) findViewById(R.id.webView1);
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int height = size.y;
   
    ViewGroup.LayoutParams params = myWebView.getLayoutParams();
    // The picture takes half of the screen height.
    params.height = height/2;
    myWebView.startAnimation(animacion1);
    myWebView.setWebViewClient(new WebViewClient());
    myWebView.getSettings().setJavaScriptEnabled(true);
    myWebView.getSettings().setLoadWithOverviewMode(true);
    myWebView.getSettings().setUseWideViewPort(true);
   
    // Cargar la imagen en la vista web
    cargarImagen();
    
    // This one intent is reused for every sound. Each putExtra replaces PARAM_IN_MSG with a raw
    // resource id as text before startService.
    intent = new Intent(this, Serializador.class);
	
    if (actividad.equals("ABC")){
    	if (abc_posicion == -1){			
			intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.abc_anterior));				
    	} else {
    		intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.abc_posterior));
    	}
    	startService(intent);
	}
	}
	
	public void resolver(View v){
		String respuestaCorrecta;
		if (actividad.equals("ABC")){
			// In ABC mode the expected answer is the letter before the shown one (abc_posicion -1)
			// or after it (+1), wrapping at both ends. With 5 files and posicion 0, pos -1 becomes
			// 4.
			int pos = posicion+abc_posicion;
			if (pos < 0) pos = numFicheros-1;
			if (pos >= numFicheros) pos = 0;
			// Drop the last four characters, the extension, so "casa.png" compares as "casa"
			// against the button text.
			respuestaCorrecta = ficheros[pos].substring(0,ficheros[pos].length()-4); 
			// Flip the direction here, before the next question, so the spoken prompt chosen below
			// matches the answer checked next time.
			abc_posicion = abc_posicion * (-1); 
		} else {	    	
			respuestaCorrecta = ficheros[posicion].substring(0,ficheros[posicion].length()-4);
		}
		Button b = (Button)v;
		String respuestaSeleccionada = (String)b.getText();
		
		if (respuestaCorrecta.equals(respuestaSeleccionada)){	    	
			intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_correcta));				
    	} else {    	    		
    		intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_incorrecta));
    	}
		startService(intent);
    	
		//Generar un número aleatorio para indicar la posición de la letra vocal o palabra 
		//de las que es necesario mostrar una imagen
		posicion = obtenerNumeroAleatorio(numFicheros);
		
		// Cargar la imagen en la vista web
		cargarImagen();
		
		// poner etiquetas en cada boton con las posibles respuestas
		etiquetarBotones();

		if (actividad.equals("ABC")){
			if (abc_posicion == -1){			
				intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.abc_anterior));				
	    	} else {
	    		intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.abc_posterior));
	    	}
	    	startService(intent);
		} 
	}
	
	// El método cargarImagen saca la imagen correspondiente del directorio assets del proyecto
	public void cargarImagen(){
		
	    if (actividad.equals("VOC")){	    	
	    	myWebView.loadDataWithBaseURL("file:///android_asset/images/VOC/", "<html><body><center><img src=\"" +ficheros[posicion]+ "\" ></center></body></html>", "text/html",  "utf-8", "");		   
	    } else if (actividad.equals("PRO")){		    	
	    	myWebView.loadDataWithBaseURL("file:///android_asset/images/PRO/", "<html><body><center><img src=\"" +ficheros[posicion]+ "\" ></center></body></html>", "text/html",  "utf-8", "");
	    } else {		    	
	    	myWebView.loadDataWithBaseURL("file:///android_asset/images/ABC/", "<html><body><center><img src=\"" +ficheros[posicion]+ "\" ></center></body></html>", "text/html",  "utf-8", "");
	    }
	    
	    // Hacemos que el color de fondo de la vista se vuelva transparente 
	    myWebView.setBackgroundColor(Color.TRANSPARENT);
	    // Habilitación del renderizado por software
	    myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    
	}
	
	// método etiquetarBotones pone en los botones de respuesta los nombres de las posibles respuestas 	
	public void etiquetarBotones(){		
		// Pick which button, 0 to 2, gets the shown file's name. In ABC mode the expected answer
		// is a neighbour, so it is one of the two other buttons.
		botonRespuestaCorrecta = obtenerNumeroAleatorio(3);
		String etiquetaBoton = ficheros[posicion].substring(0,ficheros[posicion].length()-4);
		
		if (botonRespuestaCorrecta == 0){
			respuesta1.setText(etiquetaBoton);
		} else if (botonRespuestaCorrecta == 1){
			respuesta2.setText(etiquetaBoton);
		} else {
			respuesta3.setText(etiquetaBoton);
		}
		etiquetarRestoBotones();
	}

	/**
	 * The two other buttons get the previous and next file names, wrapping around the list. Three
	 * distinct labels need at least three files. With two files both neighbours are the same name,
	 * and with one file index 1 is out of range.
	 */
	public void etiquetarRestoBotones(){
		
		String etiq1;
		String etiq2;
		
		if (posicion == 0){
			etiq1 = ficheros[numFicheros-1].substring(0,ficheros[numFicheros-1].length()-4);
			etiq2 = ficheros[posicion+1].substring(0,ficheros[posicion+1].length()-4);
			
			switch (botonRespuestaCorrecta){
				case 0: respuesta2.setText(etiq1);
						respuesta3.setText(etiq2);
						break;
				case 1: respuesta1.setText(etiq1);
						respuesta3.setText(etiq2);
						break;
				case 2: respuesta1.setText(etiq1);
						respuesta2.setText(etiq2);
			}
		} else if (posicion == numFicheros-1) {
			etiq1 = ficheros[posicion-1].substring(0,ficheros[posicion-1].length()-4);
			etiq2 = ficheros[0].substring(0,ficheros[0].length()-4);
			
			switch (botonRespuestaCorrecta){
				case 0: respuesta2.setText(etiq1);
						respuesta3.setText(etiq2);
						break;
				case 1: respuesta1.setText(etiq1);
						respuesta3.setText(etiq2);
						break;
				case 2: respuesta1.setText(etiq1);
						respuesta2.setText(etiq2);
			}
		} else {
			etiq1 = ficheros[posicion-1].substring(0,ficheros[posicion-1].length()-4);
			etiq2 = ficheros[posicion+1].substring(0,ficheros[posicion+1].length()-4);
			
			switch (botonRespuestaCorrecta){
				case 0: respuesta2.setText(etiq1);
						respuesta3.setText(etiq2);
						break;
				case 1: respuesta1.setText(etiq1);
						respuesta3.setText(etiq2);
						break;
				case 2: respuesta1.setText(etiq1);
						respuesta2.setText(etiq2);
			}
		}
		
		
	}
	
	// La función obtenerNumeroAleatorio genera un número aleatorio en el rango [0..rango-1]
	public int obtenerNumeroAleatorio(int rango){		
		// A new generator is created on each call, so no state is kept between draws.
		Random aleatorio = new Random();
		return aleatorio.nextInt(rango);
	}

	// Cerrar la actividad en ejecución, cuando se pulsa el botón "back" del propio dispositivo móvil
	@Override 
	public  void onBackPressed() {
			super.onBackPressed();
			// Stopping the sound service also cuts off any sound still playing when the activity
			// closes.
			stopService(intent);
			finish();
	}
}
