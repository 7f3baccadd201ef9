package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belrevex.sdk.activity.FastAccessLoginActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Steps that the tests share: what a player does on the SDK's pages, and waiting for threads. */
final class GameSteps {

	/** Fills the login page that the channel opened and presses login; gives the page's result. */
	static Intent submitLoginPage(Intent page, String account, String password) {
		Activity login = Robolectric.buildActivity(FastAccessLoginActivity.class, page).setup().get();
		((TextView) login.findViewById(R.id.fastaccess_login_edit_account)).setText(account);
		((TextView) login.findViewById(R.id.fastaccess_login_edit_pwd)).setText(password);
		login.findViewById(R.id.fastaccess_login_btn_login).performClick();
		assertFalse(login.isFinishing());
		await(login::isFinishing);
		return shadowOf(login).getResultIntent();
	}

	/** Runs the main looper until the condition holds, for work that other threads post to it. */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10000000);
		}
	}

}
