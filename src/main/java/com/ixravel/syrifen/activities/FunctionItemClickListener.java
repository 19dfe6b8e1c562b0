/*
 * Item click handler for the function grid: it reads the tapped Function from the grid's current
 * adapter by position and forwards its funcId to onFunctionClick.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.Function;

class FunctionItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final FunctionListResponseHandler handler;

	FunctionItemClickListener(FunctionListResponseHandler functionListResponseHandler)
	{
		handler = functionListResponseHandler;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		Function function = (Function)adapterview.getAdapter().getItem(i);
		handler.activity.onFunctionClick(function.funcId);
	}
}
