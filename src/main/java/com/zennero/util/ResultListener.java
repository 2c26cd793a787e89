/*
 * Callback that receives the Bundle a request task produced, or null.
 */
package com.zennero.util;

import android.os.Bundle;

public interface ResultListener {

	public void onResult(Bundle result);
}
