/*
 * Gson type token for List<String>, used to parse the backup address array.
 */
package com.ixravel.syrifen.tools;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoIpTypeToken extends TypeToken<List<String>>
{
	final VideoIpHandler handler;

	VideoIpTypeToken(VideoIpHandler handler)
	{
		this.handler = handler;
	}
}
