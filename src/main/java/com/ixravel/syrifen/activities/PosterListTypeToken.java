/*
 * TypeToken subclass giving Gson the runtime type List<AnchorPoster>; the handler field is only
 * stored.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.AnchorPoster;

import java.util.List;

class PosterListTypeToken extends TypeToken<List<AnchorPoster>> {
	final PosterListHandler handler;
	
	PosterListTypeToken(PosterListHandler handler) {
		this.handler = handler;
	}
}
