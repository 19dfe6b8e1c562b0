/*
 * Wraps the text a payment call returns; after parseResult runs, the getters give the resultStatus
 * and memo values with their outer braces removed, or null when the text is null or lacks that
 * key.
 */
package com.ixravel.syrifen.crypto;

/**
 * The result text the payment call hands back, in the form
 * resultStatus={9000};memo={...};result={...}; parseResult reads the status and the memo.
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Each part is split at its first '=', so 'memo={a=b}' gives the key memo and the
			// value 'a=b'.
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = valueOf(part.substring(eq + 1).trim());
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			}
		}
	}

	/**
	 * Strips one outer pair of braces only when both are present: '{9000}' becomes '9000', and
	 * '9000' stays as it is.
	 */
	private static String valueOf(String braced) {
		if (braced.startsWith("{") && braced.endsWith("}")) {
			return braced.substring(1, braced.length() - 1);
		}
		return braced;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
