/*
 * Captures the generic type List<SayInterval> so Gson can deserialize a JSON array into it.
 */
package com.ixravel.syrifen.tools;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.SayInterval;

import java.util.List;

final class SayIntervalListTypeToken extends TypeToken<List<SayInterval>> {

}
