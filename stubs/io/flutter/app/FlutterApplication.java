// Stand-in for the Flutter embedding: the application base class; no Flutter engine is started.
package io.flutter.app;

import android.app.Application;

/**
 * No onCreate override, so Flutter's loader is never initialised, unlike Flutter's own class.
 */
public class FlutterApplication extends Application {
}
