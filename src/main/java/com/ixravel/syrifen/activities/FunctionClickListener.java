/*
 * Click handler for the main function icon: it forwards the funcId of the Function it was built
 * with to LiveActivity.onFunctionClick, reaching the activity through the creating handler.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.entity.Function;

class FunctionClickListener implements android.view.View.OnClickListener
{
	final FunctionListResponseHandler handler;
	final Function function;

	FunctionClickListener(FunctionListResponseHandler functionListResponseHandler, Function function)
	{
		handler = functionListResponseHandler;
		this.function = function;
	}

	@Override
	public void onClick(View view)
	{
		handler.activity.onFunctionClick(function.funcId);
	}
}
