/*
 * Manages one process-wide socket.io connection. connect() builds a client through
 * getSocketClient, which registers lifecycle handlers and re-attaches every stored message
 * listener, then opens it. Connection state and both listener maps live in the companion object,
 * so all instances share them and disconnect() leaves them intact. Lifecycle events post to a
 * main-looper handler before updating mState and notifying state listeners. Message listeners are
 * grouped per command and keyed by hashCode, and removing the last listener for a command also
 * unregisters that event on the socket.
 */
package com.lorvavik.oksocketsdk.sdkLocal

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lorvavik.oksocketsdk.ISocketMessage
import com.lorvavik.oksocketsdk.OkSocketConnectState
import com.lorvavik.oksocketsdk.OkSocketLogUtil
import com.lorvavik.oksocketsdk.OkSocketSslOption
import com.lorvavik.oksocketsdk.io.client.IO
import com.lorvavik.oksocketsdk.io.client.Socket
import com.lorvavik.oksocketsdk.io.emitter.Emitter
import com.lorvavik.oksocketsdk.sdk.OkSocketSdkOption
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject

/**
 * socket.io实现长连接管理
 */
class OkSocketSdkLocal private constructor() : ISocketSdkLocal {

	/**
	 * 发送数据(Json形式)
	 * @param message String
	 */
	@Throws(JSONException::class)
	override fun sendMessage(cmd: String, message: String) {
		OkSocketLogUtil.i("sendMessage:$message")
		// JSONObject(message) throws JSONException when message is not valid JSON; when no socket
		// exists nothing is sent.
		mSocket?.emit(cmd, JSONObject(message))
	}

	/**
	 * 发送数据(json格式)
	 * @param message JSONObject
	 */
	override fun sendMessage(cmd: String, message: JSONObject) {
		OkSocketLogUtil.i("sendMessage: $message")
		mSocket?.emit(cmd, message)
	}

	override val state: OkSocketConnectState
		get() = mState

	/**
	 * 添加连接状态监听
	 * @param listener IOkSocketStateListener
	 */
	override fun setStateListener(listener: IOkSocketStateListener?) {
		if (null != listener) {
			// Keyed by hashCode, so adding the same listener twice stores it once, and two
			// listeners with equal hashCode replace each other.
			mStateListeners[listener.hashCode()] = listener
		}
	}

	/**
	 * 移除连接状态监听
	 * @param listener IOkSocketStateListener
	 */
	override fun removeStateListener(listener: IOkSocketStateListener?) {
		if (null != listener) {
			mStateListeners.remove(listener.hashCode())
		}
	}

	/**
	 * Synchronized so two threads adding the first listener for the same cmd cannot both create a
	 * map and both register the event on the socket.
	 */
	@Synchronized
	override fun onMessage(cmd: String, listener: ISocketMessage) {

		val sockets = AtomicReference<HashMap<Int, ISocketMessage>?>(mSocketMessageMap[cmd])
		val existing = sockets.get()
		if (null == existing) {
			val created = HashMap<Int, ISocketMessage>()
			sockets.set(created)
			created[listener.hashCode()] = listener
			mSocketMessageMap[cmd] = created

			// Only the first listener for a command registers the socket event; later ones go into
			// the existing map. If mSocket is null here, the command stays in mSocketMessageMap
			// and getSocketClient attaches it to the next socket.
			mSocket?.on(cmd, OkSocketSdkLocalOnMessageInlinedApplyLambda1(cmd, sockets))

		} else {
			existing[listener.hashCode()] = listener
		}
	}


	/**
	 * Walks a snapshot because offMessage(cmd, key) removes entries from the same map; removing
	 * the last entry drops the command and its socket event.
	 */
	override fun offMessage(cmd: String) {
		val sockets = mSocketMessageMap[cmd]
		// 遍历副本，offMessage 会修改原 map
		sockets?.toList()?.forEach { (key, _) ->
			offMessage(cmd, key)
		}
	}

	/**
	 * 取消消息监听
	 * @param iSocketMessageHash ISocketMessage
	 */
	override fun offMessage(cmd: String, iSocketMessageHash: Int) {
		val sockets = mSocketMessageMap[cmd]
		sockets?.remove(iSocketMessageHash)
		// Also taken when cmd was never registered, in which case off(cmd) is still called on the
		// socket.
		if (null == sockets || sockets.isEmpty()) {
			mSocketMessageMap.remove(cmd)
			mSocket?.off(cmd)
		}
	}

	/**
	 * 断开连接
	 */
	override fun disconnect() {
		// Pending posted callbacks are cancelled and the "disconnect" handler removed first, so
		// neither a queued update nor the disconnect event can call onConnectFailed and overwrite
		// the DISCONNECT state set below.
		mCurrentReconnectCount = 0
		mHandler.removeCallbacksAndMessages(null)
		mSocket?.off("disconnect")
		mSocket?.disconnect()
		mSocket = null

		mState = OkSocketConnectState.DISCONNECT
	}

	/**
	 * 连接
	 * @param url String
	 */
	override fun connect(url: String, option: OkSocketSdkOption) {

		// Only acts from CONNECT_FAILED or DISCONNECT; a call while CONNECTING or CONNECTED is
		// ignored, even with a different url.
		if (OkSocketConnectState.CONNECT_FAILED == mState || OkSocketConnectState.DISCONNECT == mState) {

			mState = OkSocketConnectState.CONNECTING

			mOption = mOption ?: OkSocketSdkOption.Builder().build()

			mUrl = url
			mSocket?.off("disconnect")
			mSocket?.disconnect()
			mSocket = getSocketClient(
				url,
				option.reconnect,
				option.reconectInterval,
				option.reconnectMax,
				option.headers
			)
			if (null != mSocket) {
				mSocket?.connect()
			}
		}
	}

	/**
	 * 连接中回调
	 */
	private fun onConnecting() {

		mHandler.post {

			mState = OkSocketConnectState.CONNECTING

			mStateListeners.forEach {
				it.value.onConnecting()
			}
		}
	}

	/**
	 * 连接成功回调
	 */
	private fun onConnected() {

		mHandler.post {

			mState = OkSocketConnectState.CONNECTED

			mStateListeners.forEach {
				it.value.onConnected()
			}
		}
	}

	/**
	 * 连接失败回调
	 */
	private fun onConnectFailed() {

		// The counter resets at once on the calling thread, while the state change waits for the
		// main thread.
		mCurrentReconnectCount = 0
		mHandler.post {

			mState = OkSocketConnectState.CONNECT_FAILED

			mStateListeners.forEach {
				it.value.onConnectFailed()
			}
		}

	}

	private fun onReconnectFailed(count: Int) {

		mHandler.post(OkSocketSdkLocalOnReconnectFailedClosure(count))
	}

	private fun getSocketClient(
		url: String, isReconnect: Boolean, interval: Long,
		max: Int, headers: MutableMap<String, String>?
	): Socket {

		onConnecting()

		// 0 makes the first connect_error report connect failure; otherwise up to max errors are
		// reported as reconnect failures.
		mReconnectCount = if (isReconnect) max else 0
		val option = OkSocketSslOption()
		option.reconnection = isReconnect
		option.reconnectionDelay = interval
		option.reconnectionDelayMax = interval
		option.reconnectionAttempts = max
		option.headers = headers

		var url = url
		headers?.let {

			url += "?"
			headers.forEach {
				url += it.key + "=" + it.value + "&"
			}
		}
		if (!TextUtils.isEmpty(url) && url.endsWith("&")) {
			url = url.substring(0, url.length - 1)
		}
		OkSocketLogUtil.d("connect url :$url")
		val socket = IO.socket(url, option)

		// 连上
		socket?.on("connect", object : Emitter.Listener {

			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_CONNECT:${if (args.isNotEmpty()) args[0] else ""}")

				onConnected()
			}
		})
		// 断开
		socket?.on("disconnect", object : Emitter.Listener {
			override fun call(vararg args: Any) {
				OkSocketLogUtil.d("EVENT_DISCONNECT:${if (args.isNotEmpty()) args[0] else ""}")

				onConnectFailed()
			}
		})
		// 连接中
		socket?.on("connecting", object : Emitter.Listener {

			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_CONNECTING:${if (args.isNotEmpty()) args[0] else ""}")
			}
		})
		// 链接错误
		socket?.on("connect_error", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_CONNECT_ERROR:${if (args.isNotEmpty()) args[0] else ""}")

				// Traced with max 3: errors 1 to 3 call onReconnectFailed(1..3), a fourth error
				// does nothing here, and reconnect_failed then calls onConnectFailed. The count
				// returns to 0 only in onConnectFailed or disconnect().
				mCurrentReconnectCount++

				if (mReconnectCount == 0) {
					onConnectFailed()
				} else if (mCurrentReconnectCount <= mReconnectCount) {

					onReconnectFailed(mCurrentReconnectCount)
				}
			}
		})
		// 链接超时
		socket?.on("connect_timeout", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_CONNECT_TIMEOUT:${if (args.isNotEmpty()) args[0] else ""}")
			}
		})
		// 重连
		socket?.on("reconnect", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_RECONNECT:${if (args.isNotEmpty()) args[0] else ""}")
			}
		})
		// 重连错误
		socket?.on("reconnect_error", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_RECONNECT_ERROR:${if (args.isNotEmpty()) args[0] else ""}")

			}
		})
		// 重连失败
		socket?.on("reconnect_failed", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_RECONNECT_FAILED:${if (args.isNotEmpty()) args[0] else ""}")

				onConnectFailed()
			}
		})
		// 重连尝试
		socket?.on("reconnect_attempt", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_RECONNECT_ATTEMPT:${if (args.isNotEmpty()) args[0] else ""}")

			}
		})
		// 重连中
		socket?.on("reconnecting", object : Emitter.Listener {
			override fun call(vararg args: Any) {

				OkSocketLogUtil.d("EVENT_RECONNECTING:${if (args.isNotEmpty()) args[0] else ""}")
			}
		})

		// Each new socket starts without handlers, so every stored command is attached again here.
		mSocketMessageMap.forEach { (key, value) ->

			// 数据
			socket?.on(key, object : Emitter.Listener {

				override fun call(vararg args: Any?) {

					mHandler.post {

						value.forEach {

							// Each listener is called twice, first with the payload's string form
							// or "", then with the payload cast to JSONObject or null; exceptions
							// from either call are swallowed, so a payload that is not a
							// JSONObject just skips the second call.
							try {

								it.value.call(if (args.isNotEmpty() && null != args[0]) args[0].toString() else "")
							} catch (e: Exception) {
							}

							try {

								it.value.call(if (args.isNotEmpty() && null != args[0]) args[0] as JSONObject else null)
							} catch (e: Exception) {
							}
						}
					}
				}
			})
		}

		return socket
	}

	companion object {

		/**
		 * Companion fields act as statics, shared by every caller of this class.
		 */
		@Volatile
		private var instance: OkSocketSdkLocal? = null
		private var mSocket: Socket? = null
		private var mUrl: String? = ""
		private var mReconnectCount = 0
		private var mCurrentReconnectCount = 0
		private var mOption: OkSocketSdkOption? = null

		@Deprecated(
			"不需要context，该方法废弃",
			ReplaceWith("getInstance()"),
			DeprecationLevel.WARNING
		)
		fun getInstance(context: Context): OkSocketSdkLocal {
			// Double-checked locking: the volatile read skips the lock once created, and the
			// second check inside the lock stops a second instance.
			return instance ?: kotlin.run {
				synchronized(this) {
					return instance ?: OkSocketSdkLocal().also { instance = it }
				}
			}
		}

		fun getInstance(): OkSocketSdkLocal {
			return instance ?: kotlin.run {
				synchronized(this) {
					return instance ?: OkSocketSdkLocal().also { instance = it }
				}
			}
		}

		/**
		 * Written on the main thread by posted callbacks and read through state from any thread,
		 * hence volatile.
		 */
		@Volatile
		var mState: OkSocketConnectState = OkSocketConnectState.DISCONNECT
		var mStateListeners = ConcurrentHashMap<Int, IOkSocketStateListener>()

		private val mSocketMessageMap = ConcurrentHashMap<String, HashMap<Int, ISocketMessage>>()

		/**
		 * Bound to the main looper, so every posted state change and message callback runs on the
		 * main thread.
		 */
		val mHandler = Handler(Looper.getMainLooper())
	}
}
