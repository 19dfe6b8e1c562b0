/*
 * Single no-argument callback signalling a stop, carrying no data.
 */
package com.syrifen.view;

interface OnStopListener {
    void onStopped();
}
