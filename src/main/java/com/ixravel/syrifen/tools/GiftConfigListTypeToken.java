/*
 * Captures the generic type List<GiftConfig> so Gson can deserialize a JSON array into it.
 */
package com.ixravel.syrifen.tools;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.GiftConfig;

import java.util.List;

final class GiftConfigListTypeToken extends TypeToken<List<GiftConfig>> {

}
