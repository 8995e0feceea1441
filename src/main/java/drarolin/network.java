/*
 * Sends and receives fixed 72-byte UDP frames on one socket bound to port 14675. request sends a
 * search, getresponse reads the next non-search frame, and setIP sends a set-address frame and
 * waits for an answer. Outgoing frames are written into buf, which packet wraps, and replies land
 * in bufr, which getBuf returns without copying.
 */
package drarolin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Byte 0 is 1 in every frame and byte 2 gives the kind: 0 search, 1 reply (parsed by
 * drarolin_2.setInfo), 2 set address.
 */
public class network {

    private DatagramSocket ds;
    private InetAddress iaddr;
    private byte[] buf = new byte[72];
    private byte[] bufr = new byte[72];
    private DatagramPacket packet = new DatagramPacket(buf, buf.length);
    private DatagramPacket packetr = new DatagramPacket(bufr, bufr.length);

    public network() {
	try {
	    ds = new DatagramSocket(14675);
	    // Destination defaults to the broadcast address and port 14675, overridable through the
	    // drarolin.address and drarolin.port system properties; if setup fails, later calls end in
	    // their catch blocks.
	    packet.setAddress(InetAddress.getByName(System.getProperty("drarolin.address", "255.255.255.255")));
	    packet.setPort(Integer.getInteger("drarolin.port", 14675));
	} catch (Exception ex) {
	    System.out.println(ex);
	}
    }

    public boolean request() {
	for (int i = 0; i < buf.length; i++) {
	    buf[i] = 0;
	}
	buf[0] = 1;
	buf[2] = 0;
	try {
	    ds.setSoTimeout(2000);
	    ds.send(packet);
	    return true;
	} catch (Exception ex) {
	    System.out.println(ex);
	    return false;
	}
    }

    public boolean getresponse() {
	try {
	    ds.setSoTimeout(500);
	    // Skips search frames, so each true result means a frame of another kind is in bufr.
	    do {
		ds.receive(packetr);
	    } while ((bufr[0] == 1) && (bufr[2] == 0));
	    return true;
	} catch (Exception ex1) {
	    return false;
	}
    }

    public boolean setIP(String ip, String name, String group) {
	StringTokenizer st = new StringTokenizer(ip, ".");
	int i;
	for (i = 0; i < buf.length; i++) {
	    buf[i] = 0;
	}
	buf[0] = 1;
	buf[2] = 2;
	if (st.countTokens() < 4) {
	    System.out.println("IP format error!");
	    return false;
	}
	// Each octet is cast to a byte, so 192 is stored as -64.
	buf[4] = (byte) Short.parseShort(st.nextToken());
	buf[5] = (byte) Short.parseShort(st.nextToken());
	buf[6] = (byte) Short.parseShort(st.nextToken());
	buf[7] = (byte) Short.parseShort(st.nextToken());

	byte temp[] = name.getBytes();
	for (i = 0; i < temp.length && i < 16; i++) {
	    buf[8 + i] = temp[i];
	}
	temp = group.getBytes();
	for (i = 0; i < temp.length && 24 + i < buf.length; i++) {
	    buf[24 + i] = temp[i];
	}

	try {
	    ds.send(packet);
	    do {
		ds.receive(packetr);
	    } while ((bufr[0] == 1) && ((bufr[2] == 0) || (bufr[2] == 2)));
	    return true;
	} catch (Exception ex) {
	    System.out.println(ex);
	    return false;
	}
    }

    public byte[] getBuf() {
	return bufr;
    }
}
