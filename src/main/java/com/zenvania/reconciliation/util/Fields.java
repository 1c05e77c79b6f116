package com.zenvania.reconciliation.util;

import android.widget.EditText;

public class Fields {

	/**
	 * True when the field's text parses as a whole number, or as a decimal one when whole is
	 * false. Empty text, or a lone sign or point, is no number.
	 */
	public static boolean holdsNumber(EditText field, boolean whole) {
		// Only whether the text parses matters, and the value is dropped. A point, or a whole
		// number outside the int range, fails the whole check.
		try {
			if (whole)
				Integer.parseInt(field.getText().toString());
			else
				Float.parseFloat(field.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
