/*
 * Static queries of the Android device: the first routable IP address, attached USB devices whose
 * first interface is HID, Ethernet and Wi-Fi MAC strings, network connectivity and free storage.
 * hasEnoughSpace builds on isSdCardMounted and the two size getters, choosing external storage
 * when it is mounted and the internal data partition otherwise. The class keeps no state, so each
 * call reads the system afresh.
 */
package com.welranix.gamecenter.helper;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceUtils {

	/**
	 * Returns the first address, in interface order and then address order, that is neither
	 * loopback nor link-local, so it may be IPv4 or IPv6. A SocketException, or no such address,
	 * gives null.
	 */
	public static String getLocalIpAddress()
	{
		try
		{
			for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if(!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()){
						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (SocketException ex)
		{
		}
		return null;
	}

	/**
	 * Keeps only devices whose interface 0 has class USB_CLASS_HID, so a device that offers HID
	 * only on a later interface is left out. The result follows the order of the manager's map
	 * values.
	 */
	public static List<UsbDevice> getUsbDevices(Context context){
		List<UsbDevice> devices =new ArrayList<UsbDevice>();
		UsbDevice device;
		UsbInterface usbInterface;
		UsbManager manager=(UsbManager)context.getSystemService(Context.USB_SERVICE);
		Map<String, UsbDevice> deviceList = manager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while(deviceIterator.hasNext()){
			device = deviceIterator.next();
			usbInterface = device.getInterface(0);
			if (usbInterface != null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
				devices.add(device);
			}
		}
		return devices;
	}

	// keeps a 64 MB reserve on top of the requested size
	public static boolean hasEnoughSpace(long fileSize) {
		if (isSdCardMounted()) {
			// 67108864 is 64 * 1024 * 1024. Example: a 100 MB file passes only if more than 164 MB
			// is free. If the card unmounts between the two checks, getExternalAvailableSize
			// returns -1 and the test is false.
			return (67108864L + fileSize) < getExternalAvailableSize() ;
		} else {
			return (67108864L + fileSize) < getInternalAvailableSize() ;
		}
	}


	/**
	 * Formats eth0's hardware address as upper-case, colon-separated two-digit hex, so bytes 0x0a
	 * and 0xff give "0A:FF". Any exception, including a missing eth0 or a null address, is printed
	 * and the result stays an empty string.
	 */
	public static String getEthernetMac(){
		String hexDigits = "";
		try{
			NetworkInterface iface = NetworkInterface.getByName("eth0");
			byte[] bytes= iface.getHardwareAddress();
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<bytes.length; i++) {
				if (i != 0) {
					hexString.append(':');
				}
				// & 0xFF turns a signed byte such as -1 into 255 before conversion, so it prints
				// "ff" rather than "ffffffff". The next line pads single digits with a leading
				// zero.
				String str =Integer.toHexString(bytes[i] & 0xFF);
				hexString.append(str.length()==1?"0"+str : str);
			}
			hexDigits=hexString.toString().toUpperCase();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return hexDigits;
	}

	public static String getWifiMac(Context context){
		String macSerial = null;
		WifiManager wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo =wifiManager.getConnectionInfo();
		macSerial = wifiinfo.getMacAddress();
		return macSerial;
	}

	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	}

	/**
	 * True if Wi-Fi is connected or, when the platform reports Ethernet network info, Ethernet is
	 * connected. A null context gives false. The non-short-circuit | evaluates both sides, and the
	 * Ethernet side has its own null guard.
	 */
	public static boolean isNetworkConnected(Context context){
		if (context!=null) {
			ConnectivityManager connectivity=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean wifiConnected = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			NetworkInfo ethernetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			return wifiConnected
					|(ethernetInfo!=null?ethernetInfo.isConnected():false);
		}
		return false;
	}

	/**
	 * Free bytes on the data partition, computed as available blocks times block size. The int
	 * values from StatFs are widened to long before the multiply, so large partitions do not
	 * overflow.
	 */
	@SuppressWarnings("deprecation")
	public static long getInternalAvailableSize(){
		File file =Environment.getDataDirectory();
		StatFs stat=new StatFs(file.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks*blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getExternalAvailableSize() {
		// -1 is returned when external storage is not mounted.
		long size = -1L;
		if (isSdCardMounted()) {
			File file = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = blockSize * availableBlocks;
		}
		return size;
	}
}
