package com.ixravel.syrifen.tools;

/**
 * The cancel button of the room password dialog: closes LiveHelper.currentDialog, as
 * RetryDismissListener does.
 */
class CancelListener extends RetryDismissListener {
}
