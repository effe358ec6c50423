/*
 * Contract for obtaining a BoostFlutterEngine, either without arguments or from a given Context.
 */
package com.idlefish.flutterboost.interfaces;

import android.content.Context;

import com.idlefish.flutterboost.BoostFlutterEngine;

public interface IFlutterEngineProvider {
	BoostFlutterEngine tryGetEngine();

	BoostFlutterEngine provideEngine(Context context);

	BoostFlutterEngine createEngine(Context context);
}
