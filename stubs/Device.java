/*
 * Stand-in for the device, which is not rebuilt here. It answers the frames that drarolin.network
 * sends, for the devices named on its command line, and keeps their names and groups in memory.
 * Run: java stubs/Device.java PORT IP NAME GROUP [IP NAME GROUP ...]
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class Device {

	public static void main(String[] args) throws Exception {
		byte[][] frames = new byte[(args.length - 1) / 3][];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new byte[72];
			frames[i][0] = 1;
			frames[i][2] = 1;
			System.arraycopy(InetAddress.getByName(args[1 + 3 * i]).getAddress(), 0, frames[i], 4, 4);
			put(frames[i], 8, args[2 + 3 * i]);
			put(frames[i], 24, args[3 + 3 * i]);
		}
		DatagramSocket ds = new DatagramSocket(Integer.parseInt(args[0]), InetAddress.getLoopbackAddress());
		System.out.println("Device stand-in listening on UDP " + ds.getLocalPort());
		byte[] buf = new byte[72];
		DatagramPacket in = new DatagramPacket(buf, 72);
		while (true) {
			in.setLength(72);
			ds.receive(in);
			if (buf[0] != 1) {
				continue;
			}
			for (byte[] frame : frames) {
				boolean set = buf[2] == 2 && Arrays.equals(Arrays.copyOfRange(buf, 4, 8), Arrays.copyOfRange(frame, 4, 8));
				if (set) {
					System.arraycopy(buf, 8, frame, 8, 32);
				}
				if (buf[2] == 0 || set) {
					ds.send(new DatagramPacket(frame, 72, in.getSocketAddress()));
				}
			}
		}
	}

	private static void put(byte[] frame, int at, String text) {
		byte[] bytes = text.getBytes();
		System.arraycopy(bytes, 0, frame, at, Math.min(16, bytes.length));
	}
}
