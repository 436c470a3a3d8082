/*
 * Shows a play icon for one word's recording and plays a bundled MP3 when tapped. cargar must run
 * first: it stores the word id and audio index used to build the asset path, picks the idle icon,
 * dims the button when the index differs from the default, and attaches the click handler.
 * play_audio swaps in the playing icon and creates a fresh MediaPlayer on each tap; the completion
 * callback resets and releases that player and restores the idle icon.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class Wplay extends ImageView {

	int _idp,_audio;
	boolean finalizado = true;
	MediaPlayer player;
	Context c;
	int _audio_defecto;

	public Wplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		player = null;
		c=context;
		inicio();
	}

	public Wplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		player = null;
		c=context;
		inicio();
	}
	
	public Wplay(Context context) {
		super(context);
		player = null;
		c=context;
		inicio();
	}
	
	private void inicio(){
		setImageResource(R.drawable.play_g_1);
	}
	
	/**
	 * Alpha 125 against 255 marks the non-default recording; only the pairs default 1 with audio 2
	 * and default 2 with audio 1 are dimmed, so any other values keep full opacity.
	 */
	public void cargar(int idp, int audio, int audio_defecto){
		_idp = idp;
		_audio = audio;
		_audio_defecto = audio_defecto;
		finalizado = true;
		img_sin_play();
		setAlpha(255);
		if(_audio_defecto==1 && audio == 2)
			setAlpha(125);
		if(_audio_defecto==2 && audio == 1)
			setAlpha(125);
		setOnClickListener(click_play);
	}
	
	private void img_sin_play(){
		if(_audio == 1)
			setImageResource(R.drawable.play_g_1);

		if(_audio == 2)
			setImageResource(R.drawable.play_g_2);

	}
	
	private OnClickListener click_play = new OnClickListener (){
        @Override
        public void onClick(View v) {
        	play_audio();
        }
};
	
	public void play_audio(){

		if(_audio == 1)
			setImageResource(R.drawable.playing_g_1);
		if(_audio == 2)
			setImageResource(R.drawable.playing_g_2);
		
		AssetFileDescriptor afd = null;
		try {
			// For idp 7 and audio 2 the path is mp3/1_7_2.mp3; a missing asset leaves afd null,
			// and the else branch then restores the idle icon.
			afd = c.getAssets().openFd("mp3/1_"+_idp+"_"+_audio+".mp3");
		} catch (java.io.IOException e){}
		if(afd != null) {
			player = new MediaPlayer();

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
	    		@Override
	    		public void onCompletion(MediaPlayer mp) {
	    			mp.reset();
	    			mp.release();
	    			img_sin_play();
	    		}
	    	});
			try {
				player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (java.io.IOException e) {
			}
			try {
				afd.close();
			} catch (java.io.IOException e) {
			}
			try {
				player.prepare();
			} catch (IllegalStateException e) {
			} catch (java.io.IOException e) {
			}
			player.seekTo(0);
			player.start();
		} else {
			img_sin_play();
		}
	}

}
