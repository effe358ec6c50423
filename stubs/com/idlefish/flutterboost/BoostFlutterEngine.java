// Stand-in for FlutterBoost: the engine type the project's engine provider hands out; it runs no Dart code.
package com.idlefish.flutterboost;

public class BoostFlutterEngine {
}
