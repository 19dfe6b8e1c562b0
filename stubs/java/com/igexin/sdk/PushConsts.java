// Stand-in for the igexin (getui) push SDK (not served here): the "action" values of the push broadcast.
package com.igexin.sdk;

public class PushConsts {
    /** A message pushed to the app; extras "payload" (bytes), "taskid", "messageid". */
    public static final int GET_MSG_DATA = 1;
    /** The client id was given; extra "clientid". */
    public static final int GET_CLIENTID = 2;
    /** A feedback the app sent was taken. */
    public static final int THIRDPART_FEEDBACK = 3;

    /** The broadcast action the app's receiver listens to (see the manifest). */
    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";

    private PushConsts() {
    }
}
