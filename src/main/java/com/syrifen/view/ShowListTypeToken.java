/*
 * Captures the generic type ArrayList<ShowList> so Gson can build the show list with typed
 * entries.
 */
package com.syrifen.view;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.ShowList;

import java.util.ArrayList;

class ShowListTypeToken extends TypeToken<ArrayList<ShowList>>{

	final ShowListResponseHandler owner;
	
	ShowListTypeToken(ShowListResponseHandler owner) {
		this.owner = owner;
	}
}
