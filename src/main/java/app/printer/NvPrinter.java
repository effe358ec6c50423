/*
 * Drives a label printer over a Bluetooth transport: connect() opens the link, every incoming data
 * chunk goes through StatusParser, and a successful link starts a PrintWorker thread and a
 * ConnectChecker. print() queues tasks, and the worker takes them one at a time and sends setup
 * commands and bitmap data. The worker waits until the parser reports paper present and print
 * completion. Firmware updates unzip a package, check its log file against the printer model, send
 * a checksum and length header and then the image. The printer's verify reply reaches
 * handleVerifyResponse through the parser.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import app.printer.util.ByteArrays;
import app.printer.util.Crc16;
import app.printer.util.FileUtils2;

import app.printer.core.transport.BluetoothTransport;
import app.printer.core.transport.Transport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class NvPrinter extends Printer {

	public static final byte[] trailerBytes = {};
	public static final byte[] headerBytes = {};

	public Transport connection;
	public PrintWorker worker;
	public BlockingQueue<Task> taskQueue;
	public long completeTime;
	/**
	 * Set by cancelUpdate and consumed by the next update step that checks it, which then returns
	 * without sending.
	 */
	public boolean cancelFlag = false;
	/**
	 * Expected verify value; sendUpdateData and sendUpdateWithDelay set it and
	 * handleVerifyResponse compares the printer's reply with it.
	 */
	public byte[] checksum;
	/**
	 * True from when the worker starts a job until the parser sees the print-complete status;
	 * while true the worker does not start the next task.
	 */
	public boolean busyFlag = false;
	public UpdateListener updateListener;
	public ConnectStateChangeListener connectListener;
	/**
	 * paperTime is when paper was last reported present; isLegacyModel requires three seconds to
	 * have passed since then.
	 */
	public boolean paperReady = false;
	public long paperTime = 0;

	/**
	 * 读取文件信息
	 */
	public final HashMap<String, String> readLogFile(File file){
		// Each "key=value" line becomes an entry with both sides trimmed; lines without '=' are
		// skipped, only the text between the first and second '=' is kept as the value, and a
		// repeated key keeps its last value. A read error is printed and the entries read so far
		// are returned.
		HashMap<String,String> result = new HashMap<String, String>();
		try {
			InputStream instream = new FileInputStream(file);
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			//分行读取
			while(( line = buffreader.readLine()) != null){
				String[] s = line.split("=");
				if(s.length > 1){
					result.put(s[0].trim(), s[1].trim());
				}
			}
			instream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 初始化
	 */
	public final void initModel(String model) {
		this.printerInfo = new PrinterInfo();
		this.setModel(model);
	}

	/**
	 * 初始化连接
	 *
	 */
	public final void initConnection(String model, String mac) {
		// The queue and worker must exist before initModel and the status replies, because print()
		// ignores tasks while taskQueue is null.
		taskQueue = new LinkedBlockingDeque<>();
		worker = new PrintWorker();
		worker.start();
		initModel(model);

		printerInfo.mac = mac;
		sendBytes(new byte[]{});


	}

	/**
	 * 发送更新校验包
	 */
	public final void handleVerifyResponse(byte[] response) {
		// A pending cancel consumes this reply without telling the listener.
		if (cancelFlag) {
			cancelFlag = false;
			return;
		}
		// Result 0 means the reply matched the expected checksum and 1 means it did not; the
		// listener is cleared so it is told only once.
		if (ByteArrays.equalBytes(response, checksum)) {
			sendBytes(new byte[]{});
			if (updateListener != null) {
				updateListener.onUpdateResult(0);
				updateListener = null;
			}
		} else {
			sendBytes(new byte[]{});
			if (updateListener != null) {
				updateListener.onUpdateResult(1);
				updateListener = null;
			}
		}
	}

	public final void sendUpdateData(byte[] data, UpdateListener listener) {
		// The checksum is CRC16 of the data, then CRC16 of those two checksum bytes.
		checksum = Crc16.shortToBytes(Crc16.crc16(data));
		//校验位加密
		checksum = Crc16.shortToBytes(Crc16.crc16(checksum));
		Log.i(NvPrinter.class.getSimpleName(), "updateForJerry: 校验位:" + Arrays.toString(checksum));
		Log.i(NvPrinter.class.getSimpleName(), "updateForJerry: 校验位 16:"
				+ String.format("", checksum[0])
				+ ","
				+ String.format("", checksum[1]));
		// The image length must be a multiple of four; otherwise the listener gets 1 at once and
		// nothing is sent.
		if (data.length % 4 == 0) {
			if (cancelFlag) {
				cancelFlag = false;
				return;
			}
			//发送校验值，长度，包含头两
			byte[] checksumTemp = new byte[checksum.length];
			// The two checksum bytes and the four length bytes from intToBytes are each sent in
			// reverse order.
			checksumTemp[0]=checksum[1];
			checksumTemp[1]=checksum[0];
			byte[] length =FileUtils2.intToBytes(data.length);
			byte b= length[0];
			length[0]=length[3];
			length[3]=b;
			b= length[1];
			length[1]=length[2];
			length[2]=b;
			sendBytes(headerBytes);
			sendBytes(checksumTemp);
			sendBytes(length);

			// The listener is registered before the image goes out, so the verify reply parsed in
			// case 10 can reach it.
			updateListener = listener;
			sendBytes(data);

		} else {
			listener.onUpdateResult(1);
		}
	}


	public final boolean sendLengthHeader(int length) {
		// Returns false and sends nothing when the length is not a multiple of four; otherwise
		// sends the header and the length with its four bytes reversed.
		if (length % 4 == 0) {
			byte[] lengthBytes = FileUtils2.intToBytes(length);
			byte b= lengthBytes[0];
			lengthBytes[0]=lengthBytes[3];
			lengthBytes[3]=b;
			b= lengthBytes[1];
			lengthBytes[1]=lengthBytes[2];
			lengthBytes[2]=b;
			sendBytes(headerBytes);
			sendBytes(lengthBytes);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取需要发送给打印机的数据（子类重写即可）
	 *
	 * @return Nv Bytes
	 */
	public byte[] buildPrintData() {
		// Print length is zero when the task has no width; otherwise the width is converted to
		// dots.
		int printLength = currentTask.getWidth() == 0
				? 0 : getPrintLength_dot(currentTask.getWidth());
		Bitmap original = currentTask.getBitmap();
		//高度不足2344px时需要补齐
		int spaceHeight = 2344 - original.getHeight();
		if (original.getWidth() == 1176) {
			original = XNvUtil.addWhiteBorder(original, 107, Math.max(spaceHeight - 107, 0), 0, 0);
		} else {
			if (spaceHeight > 0) {
				original = XNvUtil.addWhiteBorder(original, 0, spaceHeight, 0, 0);
			}
		}
		//灰度处理
		if (currentTask.printLevel != 16) {
			return XNvUtil.bitmap2Nv(original, printLength, currentTask.printType, currentTask.getThreshold(),
					getPrinterSpec().getWidth_dot(), printerInfo.isSupportCompress(), printerInfo.getPackageSize());
		} else {
			return XNvUtil.get16LevelBytes(original, printLength);
		}
	}

	/*----------------Connection Listener-------------------*/
	public final void reset() {
		// The empty Task placed in the queue has no bitmap, so the worker that takes it clears the
		// queue and sets taskQueue and worker to null, which ends its loop.
		printerInfo = null;
		connection = null;
		connected = false;
		try {
			if (taskQueue != null) {
				taskQueue.clear();
				taskQueue.put(new Task());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Task currentTask;

	public void sendEmptyPackets(int count) {
		// The count is cast to a byte, so 150 is sent as 0x96.
		sendBytes(new byte[]{0x1f, 0x11, 0x37, (byte) count});
	}

	public class ConnectChecker extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Gives the printer four seconds to report its details; if case 9 of the parser
				// has already reported success, connectListener is null by then and this check
				// returns.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (connectListener == null) return;
			// Missing firmware version, serial number or power-off time means the printer never
			// answered, so the link is dropped and failure is reported.
			if (printerInfo == null
					|| printerInfo.getFirmwareVersion() == null
					|| printerInfo.getSn() == null
					|| printerInfo.getPoweroffTime() == 0) {
				if (connectListener == null) return;
				if (connection != null) {
					connection.disconnect();
				}
				connected = false;
				connectListener.onConnectFailed();
			} else {
				connected = true;
				connectListener.onConnected();
			}
			connectListener = null;
		}
	}

	public class PrintWorker extends Thread {
		@Override
		public void run() {
			while (taskQueue != null) {
				try {
					// take() blocks until a task or the empty task from reset() arrives.
					currentTask = taskQueue.take();
					// Waits while connected until the printer is idle, has paper and the paper was
					// seen at least three seconds ago; a disconnect also ends the wait.
					while (!isLegacyModel() && connected) {
						Thread.sleep(1000);
					}
					if (currentTask.getBitmap() == null
							|| printerInfo == null) {
						//断开连接后队列会被置空
						taskQueue.clear();
						taskQueue = null;
						worker = null;
					} else {
						// busyFlag stays true until the parser's print-complete status clears it,
						// which keeps the next task waiting at the loop above.
						busyFlag = true;
						sendEmptyPacket();
						// Concentration 5 is sent as 4 with 150 empty packets; any other value is
						// sent as is with 100.
						if (currentTask.concentration == 5) {
							sendEmptyPackets(150);
							setConcentration(4);
						} else {
							sendEmptyPackets(100);
							setConcentration(currentTask.concentration);
						}
						setPaperType(currentTask.paperType);
						if (printerInfo != null && printerInfo.isSupportCompress()) {
							sendBytes(new byte[]{});
						}else {
							sendBytes(new byte[]{});
						}
						byte[] printData = buildPrintData();
						byte[] bytes = null;
						// Each copy of the task resends the same data, and the loop stops early on
						// cancel or disconnect.
						for (int i = 0; i < currentTask.getCount(); i++) {
							if (currentTask.isCancel || printerInfo == null) break;
							if (printerInfo.isSupportCompress()) {
								if (bytes == null) {
									// The compressed stream is built once and reused for later
									// copies: the first 8 bytes stay raw and the rest is
									// compressed in chunks of packageSize. With 2508 bytes and
									// packageSize 1000 the chunks are 8 to 1008, 1008 to 2008 and
									// 2008 to 2508, each appended after the previous one.
									bytes = Arrays.copyOfRange(printData, 0, 8);
									int start = 8;
									while (start < printData.length) {
										int toIndex = start + printerInfo.packageSize;
										toIndex = toIndex > printData.length ? printData.length : toIndex;
										byte[] tempData = XNvUtil.minilzoCompressData(Arrays.copyOfRange(printData, start, toIndex));
										byte[] newData = new byte[bytes.length + tempData.length];
										System.arraycopy(bytes, 0, newData, 0, bytes.length);
										System.arraycopy(tempData, 0, newData, bytes.length, tempData.length);
										bytes = newData;
										start = toIndex;
									}
								}
								sendBytes(bytes);
							} else {
							    sendBytes(printData);
							}
						}
						// Clearing currentTask lets the print-complete status report completion
						// and makes space() ignore later calls.
						currentTask = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 如果目前未在打印、有纸且已超过三秒
	 */
	public final boolean isLegacyModel() {
		// True only when no job is printing, paper is present and more than three seconds have
		// passed since paper was last detected.
		return !busyFlag
				&& paperReady
				&& System.currentTimeMillis() - paperTime > 3000;
	}

	public final void sendEmptyPacket() {
		sendBytes(new byte[]{});
	}



	@Override
	public void connect(final String model, final String mac, final ConnectStateChangeListener listener) {
		// Listeners of the old transport are removed before it is closed.
		if (connection != null) {
			Log.i("PrinterState", "断开上一次连接");
			connection.setBleConnectionListener(null);
			connection.disconnect();
		}
		connection = new BluetoothTransport();
		connection.setDataListener(new Transport.DataListener() {
			@Override
			public void onData(byte[] data) {
				// Every incoming chunk is parsed by a new StatusParser, which updates printerInfo
				// and the flags the worker and update code read.
				new StatusParser().parseAll(data);
			}
		});
		connection.connect(mac, new Transport.BleConnectionListener() {
			@Override
			public void onConnectFailed() {
				listener.onConnectFailed();
			}

			@Override
			public void onConnected() {
				// The listener is held until case 9 of the parser or ConnectChecker reports the
				// result, whichever comes first.
				NvPrinter.this.connectListener = listener;
				initConnection(model, mac);
				new ConnectChecker().start();
			}

			@Override
			public void onDisconnected() {
				// reset() stops the worker through its empty task before the caller hears of the
				// disconnect.
				reset();
				listener.onDisconnected();
			}
		});
	}

	@Override
	public void disconnect() {
		printerInfo = null;
		connected = false;
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public void cancelUpdate() {
		cancelFlag = true;
	}

	@Override
	public void getBattery(BatteryCallback callback) {
		super.getBattery(callback);
		sendBytes(new byte[]{});
	}

	/**
	 * 打印
	 */
	@Override
	public void print(Task task) {
		// Nothing is queued when the task has no bitmap list, no bitmap and no bytes.
		if (task.getBitmaps() == null
				&& task.getBitmap() == null
				&& task.getBytes() == null) return;
		synchronized (this) {
			// A null queue means there is no live connection, so the task is dropped.
			if (taskQueue == null) return;
			if (task.getBitmaps() != null && task.getBitmaps().size() > 0) {
				// A bitmap list is split into single-bitmap tasks, repeated as a whole sequence
				// count times; count 2 with bitmaps a, b and c queues a, b, c, a, b, c.
				for (int i = 0; i < task.getCount(); i++) {
					ArrayList<Bitmap> templates = task.getBitmaps();
					for (int index = 0; index < templates.size(); index++) {
						Task task1 = new Task()
								.setBitmap(templates.get(index))
								.setPrintLevel(task.printLevel)
								.setConcentration(task.concentration)
								.setPrintType(task.printType)
								.setThreshold(task.getThreshold())
								.setPaperType(task.paperType)
								.setWidth(task.getWidth());
						taskQueue.add(task1);
					}
				}
			} else if (task.getBitmap() != null) {
				taskQueue.add(task);
			}
		}
	}

	/**
	 * 设置打印浓度
	 */
	@Override
	public void setConcentration(int concentration) {
		sendBytes(new byte[]{0x1f, 0x11, 0x02, (byte) concentration});
	}

	/**
	 * 设置介质类型
	 */
	@Override
	public void setPaperType(int type) {
		sendBytes(new byte[]{0x1f, 0x11, (byte) type});
	}

	/**
	 * 设置自动关机时间
	 */
	@Override
	public void setPoweroffTime(int minutes) {
		// The stored value is updated before the command is sent, and minutes is cast to a byte.
		printerInfo.setPoweroffTime(minutes);
		sendBytes(new byte[]{0x1b, 'N', 0x07, (byte) minutes});
	}

	@Override
	public void space(float mm) {
		space(getPrintLength_dot(mm));
	}

	/**
	 * 走纸 dots 行（仅连续纸、正在打印时）
	 */
	private void space(int dots) {
		// Paper feed only applies while a task on paper type 0x0B is being printed and dots is
		// positive.
		Task task = currentTask;
		if (task == null || task.paperType != 0x0B || dots <= 0) {
			return;
		}
		// Sends an 8-byte header followed by dots zero bytes; bytes 6 and 7 hold dots low byte
		// first, so 300 dots gives 44 and 1.
		byte[] data = new byte[8 + dots];
		data[0] = 0x1D;
		data[1] = 0x76;
		data[2] = 0x30;
		data[4] = 0x01;
		data[6] = (byte) (dots % 256);
		data[7] = (byte) (dots >> 8);
		sendBytes(data);
	}

	/**
	 * 更新固件
	 */
	@Override
	public void update(final File file, final UpdateListener listener) {
		try {
			// An unzip failure reports result 2.
			FileUtils2.unzip(file, file.getParentFile().getPath());
		} catch (Exception e) {
			listener.onUpdateResult(2);
			return;
		}
        boolean isRight = false;
        // Every file in the archive's parent directory is scanned, and the first .log whose
        // Printer entry equals the model approves the update; without one the result is 1.
        File[] list= file.getParentFile().listFiles();
        for(int i=0;i<list.length;i++){
            String[] fileName = list[i].getName().split("\\.");
            if (fileName.length > 0 && fileName[fileName.length - 1].equals("log")) {
                HashMap<String, String> map = readLogFile(list[i]);
                if (map.get("Printer") != null) {
                    String model = getPrinterSpec().getModel();
                    if (model.equals("")) {
                        model = "";
                    }
                    if (map.get("Printer").equals(model)) {
                        isRight = true;
                        break;
                    }
                }
            }
        }
		if (!isRight) {
			listener.onUpdateResult(1);
			return;
		}
        File binFile=null;
        // The first file ending in .bin is taken as the image.
        for(int i=0;i<list.length;i++){
            String[] fileName = list[i].getName().split("\\.");
            if (fileName[fileName.length - 1].equals("bin")) {
                binFile=list[i];
                break;
            }
        }
        byte[] data = FileUtils2.readFileBytes(binFile);
        Log.i(NvPrinter.class.getSimpleName(), "update: bluetooth is:"+printerInfo.bluetoothType);
        // Bluetooth type 1, set by the parser's case 23, selects the CRC16 path; other types use
        // CRC32 with a delay.
        if(printerInfo.bluetoothType == 1){
            sendUpdateData(data, listener);
        }else{
            sendUpdateWithDelay(data, listener);
        }
	}

	public final void sendUpdateWithDelay(byte[] data, UpdateListener listener){
		// The checksum is CRC32 of the data, then CRC32 of its four bytes, which is why the verify
		// reply in case 10 carries four bytes here.
		checksum = FileUtils2.intToBytes(FileUtils2.crc32(data));
		checksum = FileUtils2.intToBytes(FileUtils2.crc32(checksum));
		if (data.length % 4 == 0) {
			if (cancelFlag) {
				cancelFlag = false;
				return;
			}
			sendLengthHeader(data.length);
			try {
				// The calling thread blocks for 4.8 seconds between the length header and the
				// image.
				Thread.sleep(4800);
			} catch (Exception e){
				e.printStackTrace();
			}
			updateListener = listener;
			sendBytes(data);
		} else {
			listener.onUpdateResult(1);
		}
	}

	public void sendBytes(byte[] bytes) {
		// Bytes are dropped silently while there is no transport.
		if (connection != null) {
			connection.write(bytes);
		}
	}

	//解析
	public class StatusParser {

		public final int parseStatus(byte[] bytes, int index) {
			// One leading byte 26 is skipped, the next byte picks the status type, and the
			// returned index points just past that record. An unknown type returns the buffer
			// length, which ends parsing of the buffer.
			if (bytes[index] == 26) index++;
			switch (bytes[index++]) {
				// 序列号
				case 8:
					// The serial number is 15 bytes; it is stored in printerInfo, handed to a
					// one-shot callback and saved as "LastSn" in the "Printer" preferences.
					byte[] snBytes = new byte[15];
					System.arraycopy(bytes, index, snBytes, 0, 15);
					String sn = new String(snBytes);
					printerInfo.setSn(sn);
					if (snCallback != null) {
						snCallback.onGetSn(sn);
						snCallback = null;
					}
					QuinApi.getContext()
							.getSharedPreferences("Printer", Context.MODE_PRIVATE)
							.edit()
							.putString("LastSn", sn)
							.apply();
					sendBytes(new byte[]{});
					index += 15;
					break;
				// 固件版本
				case 7:
					// Three version bytes are joined with dots, so 1, 2, 3 gives "1.2.3".
					byte mainVersion = bytes[index++];
					String version = "" + mainVersion;
					for (int i = 0; i < 2; i++) {
						version = version + "." + bytes[index++];
					}
					printerInfo.setFirmwareVersion(version);
					sendBytes(new byte[]{});
					break;
				// 电量
				case 4:
					byte b = bytes[index++];
					byte battery = 0;
					// Three codes map to levels 10, 5 and 3 and also raise a low-power event; any
					// other byte is passed on as the level. The battery callback is one-shot.
					switch (b) {
						case -95:
							battery = 10;
							if (stateChangeListener != null)
								stateChangeListener.onLowPower(battery);
							break;
						case -94:
							battery = 5;
							if (stateChangeListener != null)
								stateChangeListener.onLowPower(battery);
							break;
						case -93:
							battery = 3;
							if (stateChangeListener != null)
								stateChangeListener.onLowPower(battery);
							break;
						default:
							battery = b;
							break;
					}
					if (batteryCallback != null) {
						batteryCallback.onBattery(battery);
						batteryCallback = null;
					}
					break;
				// 温度
				case 3:
					b = bytes[index++];
					// Only these two codes change the overheat state; any other value is consumed
					// and ignored.
					if (b == -87) {
						if (stateChangeListener != null) {
							stateChangeListener.onOverheaStatetChange(true);
						}
					} else if (b == -88) {
						if (stateChangeListener != null) {
							stateChangeListener.onOverheaStatetChange(false);
						}
					}
					break;
				// 纸仓盖
				case 5:
					b = bytes[index++];
					if (b == -103) {
						if (stateChangeListener != null)
							stateChangeListener.onCoverStateChange(true);
					} else if (b == -104) {
						// When the cover-closed code arrives, an empty packet is sent before the
						// listener is told.
						sendEmptyPacket();
						if (stateChangeListener != null)
							stateChangeListener.onCoverStateChange(false);
					}
					break;
				// 打印完成
				case 15:
					b = bytes[index++];
					// Value 12 marks a finished print and lets the worker move on; completion is
					// reported only if no task is queued or printing and the printer supports the
					// callback.
					if (b == 12) {
						try {
							busyFlag = false;
							completeTime = System.currentTimeMillis();
							if (taskQueue != null
									&& taskQueue.isEmpty()
									&& currentTask == null
									&& printerInfo.isSupportPrintCallback
									&& stateChangeListener != null) {
								stateChangeListener.onPrintComplete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// 升级校验
				case 10:
					byte[] bytesTemp;
					// A 4-byte packet carries a 2-byte CRC16 reply and longer packets a 4-byte
					// CRC32 reply; the bytes are read in reverse order to match the checksum.
					if (bytes.length == 4){
						bytesTemp = new byte[2];
					}
					else {
						bytesTemp = new byte[4];
					}
					for (int i = bytesTemp.length - 1; i >= 0; i--) {
						bytesTemp[i] = bytes[index++];
					}
					handleVerifyResponse(bytesTemp);
					break;
				// 纸张状态
				case 6:
					b = bytes[index++];
					// Any value other than -120 counts as paper present and restarts the
					// three-second timer.
					if (b == -120) {
						paperReady = false;
						printerInfo.paperPresent = false;
						if (stateChangeListener != null)
							stateChangeListener.onPaperStateChange(false);
					} else {
						paperReady = true;
						paperTime = System.currentTimeMillis();
						printerInfo.paperPresent = true;
						if (stateChangeListener != null)
							stateChangeListener.onPaperStateChange(true);
					}
					break;
				// 自动关机时间
				case 9:
					// This reply is treated as the end of the connect exchange: connected is set
					// and the one-shot listener is told before ConnectChecker runs.
					printerInfo.setPoweroffTime((int) bytes[index++]);
					sendBytes(trailerBytes);
					sendBytes(new byte[]{});
					sendBytes(new byte[]{});
					connected = true;
					if (connectListener != null) {
						connectListener.onConnected();
						connectListener = null;
					}
					break;
				// 蓝牙类型
				case 23:
					b = bytes[index++];
					// Value 3 selects the CRC16 update path in update().
					if (b == 0x03) {
						printerInfo.bluetoothType = 1;
					}
					break;
				default:
					return bytes.length;
			}
			return index;
		}

		public void parseAll(byte[] bytes) {
			int index = 0;
			// Parsing stops before a single trailing byte, and an exception from a short record
			// stops parsing of the rest of that buffer.
			while (index < bytes.length - 1) {
				try {
					index = parseStatus(bytes, index);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
