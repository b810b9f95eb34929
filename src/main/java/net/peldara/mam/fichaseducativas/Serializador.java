package net.peldara.mam.fichaseducativas;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Este servicio de audio se encarga de reproducir los fragmentos de sonido que son recibidos por un intent.
 * El intent recibido en el servicio, para ser reproducido el audio debe enviarse de la siguiente manera:
 * Intent.putExtra("imsg", Integer.toString(ID_Audio));
 */
public class Serializador extends IntentService implements MediaPlayer.OnCompletionListener {
	public static final String PARAM_IN_MSG = "imsg";
	Queue<MediaPlayer> reproductores = new ConcurrentLinkedQueue<MediaPlayer>();
	
	public Serializador() {
		super("Serializador");		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		// reproductores holds, in order of arrival, the players created in onStartCommand and not
		// yet started.
		reproductores.poll().start();
		
		try { 
		  // Holds the worker thread 2 s per request, so queued sounds are handled at least 2 s
		  // apart.
		  Thread.sleep(2000); 
		} 
		catch (InterruptedException e) {} 
	}
        
	@Override
	public void onCompletion(MediaPlayer mp)
	{
	  System.out.println(mp.toString());
	  mp.stop();
	  mp.release();
	  
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String msg = intent.getStringExtra(PARAM_IN_MSG);
		
		// The extra must be the decimal text of a raw resource id, or parseInt throws.
		MediaPlayer player = MediaPlayer.create(this, Integer.parseInt(msg));
		player.setOnCompletionListener(this);
		reproductores.add(player);
        
	    return super.onStartCommand(intent,flags,startId);
	}
}
