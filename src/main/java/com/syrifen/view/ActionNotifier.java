/*
 * Package-private single-method interface; implementers react to a no-argument trigger call.
 */
package com.syrifen.view;

interface ActionNotifier {
	void trigger();
}
