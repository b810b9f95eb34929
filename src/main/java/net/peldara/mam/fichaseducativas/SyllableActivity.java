package net.peldara.mam.fichaseducativas;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Esta actividad se encarga de implementar el juego con las sílabas.
 * 
 * Las silabas se arrastran desde los espacios superiores hasta los espacios inferiores.
 * 
 * Al colocar las tres sílabas se comprueba si en ellas se forma la palabra. Se escucha un audio indicando si la respuesta es correcta o no.
 * Luego se vuelven a cargar las sílabas para reiniciar el juego.
 */
public class SyllableActivity extends Activity implements View.OnTouchListener, View.OnDragListener{
	private TextView silaba1;
	private TextView silaba2;
	private TextView silaba3;
	private Typeface myAppFont;
	private Intent intent;
	private RelativeLayout mainLayout;
	private LinearLayout supsil1, supsil2, supsil3;
	private LinearLayout infsil1, infsil2, infsil3;
	private ArrayList<String> palabras;
	private AssetManager assetMgr;
	private int numPalabras;
	private int posicion;
	
 // --- Metodo principal de la clase ---
 /** Método principal que se encarga de cargar todos los datos necesarios para esta actividad.
  * Comprueban y asignan cada uno de los elementos de la interfaz de usuario.
  * También se carga el archivo "silabas.txt" en el que estan listadas todas las posibles palabras de este juego.
  * @param savedInstanceState Estructura con los datos del estado de la actividad.
  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syllable);
		
		// Cargamos el fondo de la aplicacion mediante un WebView.
		WebView webview = (WebView)this.findViewById(R.id.wvbackground);
		webview.loadUrl("file:///android_asset/images/background_app.html");
		
		// Creamos las animaciones
		Animation animacion1 = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_webview1);
		Animation animacion2 = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_webview2);
		
		// Agregamos la tipografia
	    myAppFont = Typeface.createFromAsset(getAssets(),"fonts/ComicNeueSans.ttf");
		
		// Recuperamos los TextView y le ponemos el OnTouchListener a cada uno de ellos.
		silaba1 = (TextView) findViewById(R.id.sil1); 
		silaba2 = (TextView) findViewById(R.id.sil2); 
		silaba3 = (TextView) findViewById(R.id.sil3); 
		silaba1.setOnTouchListener(this);
		silaba2.setOnTouchListener(this);
		silaba3.setOnTouchListener(this);
		
	    silaba1.setTypeface(myAppFont);
	    silaba2.setTypeface(myAppFont);
	    silaba3.setTypeface(myAppFont);
	    
		silaba1.setTextSize(50);
		silaba2.setTextSize(50);
		silaba3.setTextSize(50);
		
		// Recuperamos los Layout y le ponemos el OnDragListener a cada uno de ellos.
		mainLayout = (RelativeLayout) findViewById(R.id.rellay);
		mainLayout.setOnDragListener(this);
		
		supsil1 = (LinearLayout) findViewById(R.id.supsil1);
		supsil1.setOnDragListener(this);
		supsil1.startAnimation(animacion1);
		
		infsil1 = (LinearLayout) findViewById(R.id.infsil1);
		infsil1.setOnDragListener(this);
		infsil1.startAnimation(animacion2);
		
		supsil2 = (LinearLayout) findViewById(R.id.supsil2);
		supsil2.setOnDragListener(this);
		supsil2.startAnimation(animacion2);
		
		infsil2 = (LinearLayout) findViewById(R.id.infsil2);
		infsil2.setOnDragListener(this);
		infsil2.startAnimation(animacion1);
		
		supsil3 = (LinearLayout) findViewById(R.id.supsil3);
		supsil3.setOnDragListener(this);
		supsil3.startAnimation(animacion1);
		
		infsil3 = (LinearLayout) findViewById(R.id.infsil3);
		infsil3.setOnDragListener(this);
		infsil3.startAnimation(animacion2);
		
		// Comenzamos a cargar el archivo silabas.txt
		assetMgr = this.getAssets();
		
		palabras = new ArrayList<String>();
		
		// Abrimos el archivo con las silabas para cargarlas en la estructuras adecuada
		try {
		    // Each line of silabas.txt is one word whose syllables are joined by hyphens.
		    InputStream is = assetMgr.open("silabas.txt");

		    if (is != null) {
		    	InputStreamReader stream = new InputStreamReader(is);
		    	BufferedReader buffer = new BufferedReader(stream);
		    	String line;
		     
		    	while (( line = buffer.readLine()) != null) {
		    		palabras.add(line);
		    	}
		    	is.close();
		    }
		} catch (final IOException e) {
		    e.printStackTrace();
		    onBackPressed();
		}
		
		// An empty file leaves numPalabras at 0, and nextInt(0) then throws
		// IllegalArgumentException.
		numPalabras = palabras.size();
		posicion = obtenerNumeroAleatorio(numPalabras);
		
		// Ahora cargamos las silabas
		etiquetarSilabas();
		
	    // Creamos el arbitro de acciones y damos la bienvenida al usuario.
	    this.intent = new Intent(this, Serializador.class);
	    intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.sil_introduccion));
	    startService(this.intent);
	}
	
	public void etiquetarSilabas() {
		// Cargamos las silabas de la palabra actual en los tres TextView
		String cadena = palabras.get(posicion);
		// Splits on runs of hyphens; at least three pieces are needed, and pieces after the third
		// are never shown.
		String[] silabas = cadena.split("[-]+");
		
		// Las sílabas se colocan en posiciones aleatorias.
		int i1, i2 = -1, i3;
		i1 = obtenerNumeroAleatorio(3);
		boolean cargar = true;
		
		// Redraw until i2 differs from i1; with three choices each try succeeds with probability
		// 2/3.
		while (cargar) {
			i2 = obtenerNumeroAleatorio(3);
			if (i2 != i1) {
				cargar = false;
			}
		}
		
		// 0 + 1 + 2 = 3, so this is the one index left: i1 = 2 and i2 = 0 give i3 = 1.
		i3 = 3 - (i1+i2);
		
		silaba1.setText(silabas[i1]);
		silaba2.setText(silabas[i2]);
		silaba3.setText(silabas[i3]);
	}
	
	 @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	        stopService(intent);
	        finish();
	        }
	
	public void comprobarPalabra() {
		TextView hijo1, hijo2, hijo3;
		// Each lower slot must hold exactly one TextView here; onDrag only calls this when all
		// three counts are 1.
		hijo1 = (TextView) infsil1.getChildAt(0);
		hijo2 = (TextView) infsil2.getChildAt(0);
		hijo3 = (TextView) infsil3.getChildAt(0);
		
		// Rebuilt with single hyphens in slot order, so slots "ca", "sa", "do" match only the line
		// "ca-sa-do"; a line with doubled hyphens never matches.
		String respuesta = hijo1.getText() + "-" + hijo2.getText() + "-" + hijo3.getText();
		
		if (respuesta.equals(palabras.get(posicion))) {
			intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_correcta));
		} else {
			intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_incorrecta));
		}
		
		startService(this.intent);
	}
	
 // --- Métodos propios de la clase para los eventos de toque
 /** Método que gestiona el arrastre de las sílabas y comprueba si se ha formado una palabra válida.
  * 
  */
	@Override
	public boolean onDrag(View layoutview, DragEvent dragevent) {
		boolean code = false;
		int action;
		int num1 = infsil1.getChildCount();
		int num2 = infsil2.getChildCount();
		int num3 = infsil3.getChildCount();
		
		// Si los tres espacios inferiores tienen sílaba se comprueba la palabra y se reinicia el juego
		if ((num1 == 1) && (num2 == 1) && (num3 == 1)) {
			comprobarPalabra();
			// Vaciar palabras
			infsil1.removeAllViews();
			infsil2.removeAllViews();
			infsil3.removeAllViews();
			// Syllables return to the upper slots in fixed order; etiquetarSilabas then relabels
			// them for the new word.
			supsil1.addView(silaba1); 
			supsil2.addView(silaba2);
			supsil3.addView(silaba3); 
			
			// Siguiente palabra
			posicion = obtenerNumeroAleatorio(numPalabras);
			etiquetarSilabas();
		}
		
		action = dragevent.getAction();
		
		switch (action) {
        
		case DragEvent.ACTION_DROP:
			// Determinar la vista que se está arrastrando
			View view = (View)dragevent.getLocalState();
			
			// Determinar quen é o contedor actual da vista
			ViewGroup owner = (ViewGroup)view.getParent();
			
			// A drop on the background only unhides the view, leaving it in its previous slot.
			if (layoutview == mainLayout) {
	    		// Se a vista foi tirada fora da zona de solta, simplemente debe aparecer de novo na posición previa
	    		view.setVisibility(View.VISIBLE);
	    		break;
	    	} else {		
				// Suponse que a zona de solta é un LinearLayout
				LinearLayout container = (LinearLayout)layoutview;
				
				// Remover a vista do seu LinearLayout actual
				owner.removeView(view);
				
				// Engadir a vista no LinearLayout de destino
				container.addView(view);
				
				// Facer a vista visible
				view.setVisibility(View.VISIBLE);
			}
			// Tras soltar en un espacio se continua en el caso por defecto
		case DragEvent.ACTION_DRAG_ENDED:
			// Al acabar el arrastre, aunque no se soltase en ninguna zona, la sílaba vuelve a verse
			((View)dragevent.getLocalState()).setVisibility(View.VISIBLE);
		default:
			// Returning true for every event, including ACTION_DRAG_STARTED, keeps each listener
			// receiving the rest of the drag.
			code = true;
			break;
		}
		
		return code;
	}
	
	@Override
	 public boolean onTouch(View view, MotionEvent motionevent) {
		int action = motionevent.getAction();
	        
	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
	        
	    	// Facemos o obxeto "drag&drop" con DragShadowBuilder
	    	View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
	        // The touched view is passed as local state so onDrag can move it; the original is
	        // then hidden so only the shadow shows while dragging.
	        view.startDrag(null, shadowBuilder, view, 0);
	        
	        // Cambiando a visibilidade da vista
	    	view.setVisibility(View.INVISIBLE);
    		break;            
    
	    }
		// Every touch is consumed, including moves and releases.
		return true;
	}
	 
	public int obtenerNumeroAleatorio(int longitud){
		Random generador = new Random();
		return generador.nextInt(longitud);
	}
}
