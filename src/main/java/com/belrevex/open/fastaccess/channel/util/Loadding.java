/*
 * Cannot be cancelled, so a back press leaves it up until code dismisses it, as AsyncHttpService
 * does.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 异步请求进行中显示的进度框
 */
public class Loadding extends ProgressDialog {

	public Loadding(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}

}
