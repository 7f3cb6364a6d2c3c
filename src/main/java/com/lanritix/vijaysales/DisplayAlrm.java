/*
 * Offers two choices from the cusotm_dialog_layoutalrm layout: one opens MainActivity, and the
 * other sends the whole task to the background and closes this screen. dialog() shows an alert
 * whose single OK button does the same as the second choice.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class DisplayAlrm extends Activity implements OnClickListener{

	private TextView insideApp;
	private TextView outsideApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try{
		setContentView(R.layout.cusotm_dialog_layoutalrm);
		
		insideApp=(TextView)findViewById(R.id.insideapp);
		outsideApp=(TextView)findViewById(R.id.outsideapp);
		
		
		insideApp.setOnClickListener(this);
		outsideApp.setOnClickListener(this);
		
		}
		catch (Exception e) {
			MainActivity.ErrorLog("DisplayAlrm", "onCreate",e.toString(),String.valueOf(e.getStackTrace()[0]), DisplayAlrm.this);
		}
	}

	public void dialog() {

		try{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setTitle("VS Care");
		// The number of free services is fixed in this text.
		alertDialogBuilder.setMessage("You Have"+" 3 "+"Free Services from Voltas");
		alertDialogBuilder
				.setNegativeButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// moveTaskToBack(true) hides the task even when this is not its
								// root activity. finish then removes this screen, so it is gone
								// when the task returns.
								moveTaskToBack(true); 
								finish();
								
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		alertDialog.getWindow().getAttributes();
		}
		catch (Exception e) {
			MainActivity.ErrorLog("DisplayAlrm", "dialog",e.toString(),String.valueOf(e.getStackTrace()[0]), DisplayAlrm.this);
		}
	}

	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.insideapp:

			// This screen is not finished, so it stays behind MainActivity on the back stack.
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			
			break;
			
		case R.id.outsideapp:
			moveTaskToBack(true); 
			finish();
			break;
		}
		}
		catch (Exception e) {
			MainActivity.ErrorLog("DisplayAlrm", "onClick",e.toString(),String.valueOf(e.getStackTrace()[0]), DisplayAlrm.this);
		}
	}
	
}
