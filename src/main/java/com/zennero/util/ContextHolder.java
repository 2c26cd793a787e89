/*
 * Keeps a single Context inside an object declared Serializable.
 */
package com.zennero.util;

import android.content.Context;

import java.io.Serializable;

public class ContextHolder implements Serializable {

	private Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}

}
