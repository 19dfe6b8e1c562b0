/*
 * Holds two text views of a row so they are looked up once.
 */
package com.ixravel.syrifen.adapter;

import android.widget.TextView;

class TextViewHolder {
	TextView firstText;
	TextView secondText;
}
