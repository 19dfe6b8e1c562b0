/*
 * Gson type token that carries the List-of-RankItem type used to decode the ranking JSON.
 */
package com.syrifen.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RankTypeToken extends TypeToken<List<RankItem>>{
	
	RankDialog rankDialog;
	RankTypeToken(RankDialog rankDialog){
		super();
		this.rankDialog = rankDialog;
	}
	
}
