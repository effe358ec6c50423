package app.printer.core.transport;

/**
 * 配网/网络打印机的指令. 浓度与关机时间的指令同其它驱动(0x1F 0x11 0x02 n, 0x1B 'N' 0x07 n);
 * 其余指令的字节在本项目源码中是隐去的(同驱动里的 sendBytes(new byte[]{})), 这里同样留空.
 */
public final class PrinterCommands {

    private static final byte[] HIDDEN = {};

    private PrinterCommands() {
    }

    public static byte[] makeConcentrationCommand(int level) {
        return new byte[]{0x1f, 0x11, 0x02, (byte) level};
    }

    public static byte[] makePowerTimeCommand(int minutes) {
        return new byte[]{0x1b, 0x4e, 0x07, (byte) minutes};
    }

    public static byte[] makeParameterCommand(int printLength) {
        return HIDDEN.clone();
    }

    public static byte[] StartupCommand() {
        return HIDDEN.clone();
    }

    public static byte[] WifiSettingCommand() {
        return HIDDEN.clone();
    }

    public static byte[] queryFreeState() {
        return HIDDEN.clone();
    }

    public static byte[] getIP() {
        return HIDDEN.clone();
    }

    public static byte[] makeExitATCommand() {
        return HIDDEN.clone();
    }

    public static byte[] DeviceInfo() {
        return HIDDEN.clone();
    }

    public static byte[] model() {
        return HIDDEN.clone();
    }
}
