/*
 * Click callbacks for the dialogs' accept and decline buttons.
 */
package com.hh.smarthome.dialog;

import android.view.View;

public interface LcAffirmBtnInterface {
	public void noAcceptOnClickListener(View view);

	public void acceptOnClickListener(View view);
}
