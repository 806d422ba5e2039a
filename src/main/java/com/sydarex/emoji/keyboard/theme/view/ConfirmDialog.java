/*
 * Shows a message with install and cancel buttons, and only the positive button acts: it opens the
 * market page built from pkgName. setPkgName must therefore be called before the user can press
 * that button.
 */
package com.sydarex.emoji.keyboard.theme.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renbetix.ads.util.MarketHelper;
import com.sydarex.emoji.keyboard.theme.SweetMouse.R;

// Asks the user to install the keyboard that the themes apply to.
public class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private String pkgName;

	public ConfirmDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.confirm_install_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.confirm_install_button), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative clicks do nothing here; AlertDialog buttons dismiss the dialog either way.
		if (which == BUTTON_POSITIVE) {
			MarketHelper.openMarket(getContext(), MarketHelper.marketUrl(pkgName));
		}
	}
}
