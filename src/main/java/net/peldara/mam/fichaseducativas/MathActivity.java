package net.peldara.mam.fichaseducativas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

/**
 * Actividad que implementa las fichas de tipo matemáticas como las sumas y las restas.
 * Presenta dos números aleatorios que ser combinan con la operación elegida, ya sea suma o resta.
 */
public class MathActivity extends Activity {
	private Typeface myAppFont;
	private TextView operando1;
	private TextView operando2;
	private TextView operador;
	private Button respuesta1;
	private Button respuesta2;
	private Button respuesta3;
	private int op1;
	private int op2;
	private String actividad;
	private int botonRespuestaCorrecta;
	private Intent intent;
	
 // --- Metodo principal de la clase ---
 /** Método principal que lee al recibir los extras de la actividad anterior.
  * OnCreate se encarga de recuperar de los extras el tipo de actividad a realizar (recibido desde el intent del botón pulsado en la actividad principal).
  * También configura la interfaz de usuario.
  * @param savedInstanceState Estructura con los datos del estado de la actividad.
  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math);
		
		// Cargamos el fondo de la aplicacion mediante un WebView.
		WebView webview = (WebView)this.findViewById(R.id.wvbackground);
		webview.loadUrl("file:///android_asset/images/background_app.html");
		
		// Guardo el nombre de la actividad que me ha llamado.
		actividad = getIntent().getExtras().getString("actividad");
		
		// Recuperamos los TextView y los Buttons para trabajar con ellos.
		operando1 = (TextView) findViewById(R.id.editText1);
		operando2 = (TextView) findViewById(R.id.editText2);
		operador = (TextView) findViewById(R.id.editText3);
		respuesta1 = (Button) findViewById(R.id.button1);
		respuesta2 = (Button) findViewById(R.id.button2);
		respuesta3 = (Button) findViewById(R.id.button3);
		
		// Cargo las dos animaciones que tengo definidas.
		Animation animacion1 = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_math1);
		Animation animacion2 = AnimationUtils.loadAnimation(this, R.anim.animacion_ventana_math2);
		
		// Inicio la animación en las cuadros de texto.
		operando1.startAnimation(animacion1);
		operando2.startAnimation(animacion1);
		operador.startAnimation(animacion1);
		respuesta1.startAnimation(animacion2);
		respuesta2.startAnimation(animacion2);
		respuesta3.startAnimation(animacion2);
		
		// Agregamos la tipografia
	    myAppFont = Typeface.createFromAsset(getAssets(),"fonts/ComicNeueSans.ttf");
	      
	    operando1.setTypeface(myAppFont);
	    operando2.setTypeface(myAppFont);
	    operador.setTypeface(myAppFont);
	    respuesta1.setTypeface(myAppFont);
	    respuesta2.setTypeface(myAppFont);
	    respuesta3.setTypeface(myAppFont);
	    
	    // Ajustamos el tamaño de letra y el color
	    operando1.setTextColor(Color.RED);
	    operando1.setTextSize(50);
	    operador.setTextColor(Color.RED);
	    operador.setTextSize(50);
	    operando2.setTextColor(Color.RED);
	    operando2.setTextSize(50);
	    
	    // Iniciamos el juego.
	    cargarFicha();
	    
	    // Creamos el arbitro de acciones.
	    this.intent = new Intent(this, Serializador.class);	    
	}
	
 // --- Métodos propios de la clase ---
 /** Método para cargar la ficha matemática.
  * Este método se encarga de preparar los números para que el niño pueda realizar la operación elegida. También indica qué operación debe realizar.
  */
	public void cargarFicha(){
		// Both operands are 0..99, so sums range 0..198 and differences 0..99.
		op1 = obtenerNumeroAleatorio(100);
		op2 = obtenerNumeroAleatorio(100);
		int temporal;
		
		// Intercambiamos los operandos por si son al reves (ojo en las resta si no da numero negatico).
		if (op2 > op1){
			temporal = op1;
			op1 = op2;
			op2 = temporal;
		}
		
		operando1.setText(Integer.toString(op1));
		operando2.setText(Integer.toString(op2));
		
		if (actividad.equals("SUM")){
			operador.setText("+");
		} else {
			operador.setText("-");
		}
		
		etiquetarBotones();
	}

 /** Método para etiquetar los botones.
  * Cada pregunta lleva consigo tres posibles botones de respuesta. Sim embargo sólo uno de los botones es correcto.
  * Este método coloca la respuesta correcta en cualquier botón e identifica a que botón corresponde la repsuesta quedando guardado en 
  * <code>botonRespuestaCorrecta</code>
  */
	public void etiquetarBotones(){
		// Value 0, 1 or 2 selects respuesta1, respuesta2 or respuesta3 for the correct result.
		botonRespuestaCorrecta = obtenerNumeroAleatorio(3); // ¿En que botón va la respuesta correcta?
		
		if (botonRespuestaCorrecta == 0){
			// Respuesta correcta en la tecla 1
			
			if (actividad.equals("SUM")){
				respuesta1.setText(Integer.toString(op1+op2));
			} else {
				respuesta1.setText(Integer.toString(op1-op2));
			}
			
			// Distractors are independent 0..99 values; they can repeat each other or equal the
			// correct result, and for sums over 99 they never equal it.
			respuesta2.setText(Integer.toString(obtenerNumeroAleatorio(100)));
			respuesta3.setText(Integer.toString(obtenerNumeroAleatorio(100)));
		} else if (botonRespuestaCorrecta == 1){
			// Respuesta correcta en la tecla 2
			
			if (actividad.equals("SUM")){
				respuesta2.setText(Integer.toString(op1+op2));
			} else {
				respuesta2.setText(Integer.toString(op1-op2));
			}
			
			respuesta1.setText(Integer.toString(obtenerNumeroAleatorio(100)));
			respuesta3.setText(Integer.toString(obtenerNumeroAleatorio(100)));
		} else {
			// Respuesta correcta en la tecla 3
			if (actividad.equals("SUM")){
				respuesta3.setText(Integer.toString(op1+op2));
			} else {
				respuesta3.setText(Integer.toString(op1-op2));
			}
			
			respuesta2.setText(Integer.toString(obtenerNumeroAleatorio(100)));
			respuesta1.setText(Integer.toString(obtenerNumeroAleatorio(100)));
		}
	}
	
 /** Método para comprobar la respuesta del botón pulsado.
  * Compara el texto del botón con el resultado de la operación, reproduce el audio correspondiente y carga una nueva ficha.
  * @param view Identifica el botón pulsado
  */
	 public void resolver(View view) {
		int resultado;
		
		if (actividad.equals("SUM")){
			resultado = op1+op2;
		} else {
			resultado = op1-op2;
		}
		
		Button botonPulsado = (Button) view;
		// Correctness is judged by the pressed button's text, not by botonRespuestaCorrecta, so a
		// distractor that shows the right number also counts as correct.
		if (botonPulsado.getText().equals(Integer.toString(resultado))){
			this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_correcta));
		} else {
			this.intent.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_incorrecta));
		}
		startService(this.intent);
	  
	  // A new card is drawn on every tap, right or wrong.
	  cargarFicha();
	}
	 
 /** Método para obtener un número aleatorio.
  * Obtiene un valor aleatorio entre 0 (incluido) y el parámetro recibido (excluido).
  * @param longitud límite superior, no incluido, del valor retornado
  */
	public int obtenerNumeroAleatorio(int longitud){
		// longitud must be positive, or Random.nextInt throws IllegalArgumentException; a new
		// generator is built on each call.
		Random generador = new Random();
		return generador.nextInt(longitud);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the audio service through the same intent that requested its sounds.
        stopService(this.intent);
        finish();
        }
}
