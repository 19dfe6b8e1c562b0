package com.ixravel.syrifen.adapter;

/**
 * Carries no state and keeps no view references.
 */
class EmptyHolder {

}
